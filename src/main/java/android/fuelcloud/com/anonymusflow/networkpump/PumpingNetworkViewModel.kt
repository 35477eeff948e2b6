package android.fuelcloud.com.anonymusflow.networkpump

import android.fuelcloud.com.anonymusflow.pumping.model.PumpingViewModel

/**
 * The Pumping model on the network pump's route: a network (VeriFone) pump is followed through the
 * same active pump data as any other pump.
 */
class PumpingNetworkViewModel : PumpingViewModel()
