package unnamed;

import android.os.ParcelFileDescriptor;

import com.dalretec.savedata.PauseService;

import java.io.FileInputStream;
import java.io.IOException;

// Reads the pause interface and drops each packet, counting it, until teardown clears and closes the descriptor.
public final class DropLoop implements Runnable {
    public final PauseService service;
    public final ParcelFileDescriptor fd;

    public DropLoop(PauseService service, ParcelFileDescriptor fd, int id) {
        this.service = service;
        this.fd = fd;
    }

    @Override
    public void run() {
        FileInputStream input = new FileInputStream(fd.getFileDescriptor());
        byte[] packet = new byte[32767];
        while (service.vpnInterface == fd) {
            int size;
            try {
                size = input.read(packet);
            } catch (IOException e) {
                size = 0;
            }
            // The interface is non-blocking: with nothing to read, wait a little and look again.
            if (size <= 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            PauseService.packetsDropped.incrementAndGet();
            PauseService.bytesDropped.addAndGet(size);
        }
    }
}
