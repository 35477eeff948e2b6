package android.fuelcloud.com;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.fuelcloud.com.customs.navigation.FCAppState;
import android.fuelcloud.com.data.PumpService;
import android.fuelcloud.com.di.ApiModuleKt;
import android.fuelcloud.com.di.AppModuleKt;
import android.fuelcloud.com.di.RepositoryModuleKt;
import android.fuelcloud.com.di.RetrofitModuleKt;
import android.fuelcloud.com.di.ViewModelModuleKt;
import android.fuelcloud.interfaces.ResponseSelect;
import android.fuelcloud.com.utils.UtilsKt;
import android.fuelcloud.utils.ConstantsKt;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;
import com.instabug.library.Instabug;

import kotlin.Unit;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.DefaultContextExtKt;

/**
 * The application: starts Koin with the app's modules, binds the pump service and holds the
 * navigation state and the context (the activity's wrapped one once attached) the app reads
 * strings from. Kotlin callers use both instance and getInstance(), so this class is Java.
 */
public class FuelCloudApp extends Application {
    public static FuelCloudApp instance;

    private PumpService pumpService;
    private FCAppState appState;
    private Context currentContext;
    private ServiceConnection pumpConnection;

    public static FuelCloudApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        currentContext = this;
        ConstantsKt.setContextApplication(this);
        // Firebase reads its project from the google_app_id resources (strings_firebase.xml).
        FirebaseApp.initializeApp(this);
        // Instabug (bug reports, crash reports, user attributes) with the app's token (instabug_token).
        new Instabug.Builder(this, getString(R.string.instabug_token)).build();
        DefaultContextExtKt.startKoin(koinApplication -> {
            KoinExtKt.androidContext(koinApplication, this);
            koinApplication.modules(AppModuleKt.getAppModule(), ApiModuleKt.getApiModule(),
                    RepositoryModuleKt.getRepositoryModule(), RetrofitModuleKt.getRetrofitModule(),
                    ViewModelModuleKt.getViewModelModule());
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onTerminate() {
        stopServicePump();
        DefaultContextExtKt.stopKoin();
        super.onTerminate();
    }

    /**
     * Binds PumpService; callback gets true once the service is bound (at once if it already is).
     */
    public void startServicePump(ResponseSelect callback) {
        if (pumpService != null) {
            callback.onSuccess(true);
            return;
        }
        stopServicePump();
        pumpConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                pumpService = ((PumpService.LocalBinder) service).getService();
                callback.onSuccess(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                pumpService = null;
            }
        };
        bindService(new Intent(this, PumpService.class), pumpConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopServicePump() {
        if (pumpConnection != null) {
            unbindService(pumpConnection);
            pumpConnection = null;
        }
        pumpService = null;
    }

    public void openAppSettings() {
        UtilsKt.openAppSettings(this);
    }

    public void playSoundVibration(boolean success) {
        UtilsKt.playSoundVibration(this, success);
    }

    /**
     * The pump session service once it is bound; null before.
     */
    public PumpService getPumpService() {
        return pumpService;
    }

    public void setPumpService(PumpService pumpService) {
        this.pumpService = pumpService;
    }

    public FCAppState getAppState() {
        return appState;
    }

    public void setAppState(FCAppState appState) {
        this.appState = appState;
    }

    public Context getCurrentContext() {
        return currentContext;
    }

    /**
     * A null context (the activity attached without a base) leaves the application context.
     */
    public void setCurrentContext(Context context) {
        currentContext = context != null ? context : this;
    }
}
