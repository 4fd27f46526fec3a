package unnamed;

import com.dalretec.savedata.PauseService;

// onRevoke's work: Android took the VPN away (another VPN started or consent was withdrawn).
public final class RevokeTask implements Runnable {
    public final PauseService service;

    public RevokeTask(PauseService service, int id) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopWithMessage("Android ended the pause. Your apps are online.");
    }
}
