package unnamed;

import com.dalretec.savedata.PowerSensorService;

// A report on the sensor's scheduler thread: id 0 is the two-minute poll, 1 the forced report of a charger change.
public final class PowerPoller implements Runnable {
    public final PowerSensorService service;
    public final int id;

    public PowerPoller(PowerSensorService service, int id) {
        this.service = service;
        this.id = id;
    }

    @Override
    public void run() {
        service.reportPowerState(id == 1);
    }
}
