package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalretec.savedata.PowerSensorService;

// Charger connected or disconnected: a forced report, queued behind the polls off the main thread.
public final class PowerReceiver extends BroadcastReceiver {
    public final PowerSensorService service;

    public PowerReceiver(int id, PowerSensorService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.scheduler.execute(new PowerPoller(service, 1));
    }
}
