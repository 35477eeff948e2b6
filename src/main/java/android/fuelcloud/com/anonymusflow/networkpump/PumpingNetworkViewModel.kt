package android.fuelcloud.com.anonymusflow.networkpump

import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel

/**
 * A network (VeriFone) pump is followed through the same active pump data as any other pump;
 * only its screen differs.
 */
class PumpingNetworkViewModel : PumpingViewModel()
