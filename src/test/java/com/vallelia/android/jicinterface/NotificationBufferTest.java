package com.vallelia.android.jicinterface;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

/** An envelope as the engine sends it, read through the app's FlatBuffers root table. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class NotificationBufferTest {

    @Test
    public void envelopeFlagsAreReadFromTheBufferPosition() {
        FlatBufferBuilder fbb = new FlatBufferBuilder(0);
        fbb.startObject(3);
        fbb.addByte(1, (byte) 3, 0);
        fbb.finish(fbb.endObject());
        byte[] message = fbb.sizedByteArray();

        assertEquals(3, JuiceBuffer.wrap(ByteBuffer.wrap(message)).getFlags());

        // The root offset is read at the buffer's position, not at index 0.
        ByteBuffer shifted = ByteBuffer.allocate(message.length + 16);
        shifted.position(16);
        shifted.put(message).position(16);
        assertEquals(3, JuiceBuffer.wrap(shifted).getFlags());
    }
}
