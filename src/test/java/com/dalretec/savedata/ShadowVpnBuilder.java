package com.dalretec.savedata;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Android's part of establish(): the tun device, here a pipe; the test writes packets into its other end.
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    static ParcelFileDescriptor tunOtherEnd;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        tunOtherEnd = pipe[1];
        return pipe[0];
    }
}
