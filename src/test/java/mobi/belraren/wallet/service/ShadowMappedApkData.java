package mobi.belraren.wallet.service;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The platform's APK signature check reads the archive through a memory map wrapped in a
 * DirectByteBuffer, which the JVM's module rules keep from the Android classes here: this reads the
 * same bytes into a heap buffer instead, so the real v2/v3 verifier digests the downloaded file.
 */
@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
public class ShadowMappedApkData {
    @RealObject
    private Object real;

    @Implementation
    protected void feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") Object digester, long offset, int size)
            throws Exception {
        FileDescriptor fd = ReflectionHelpers.getField(real, "mFd");
        // Offsets from the digester are relative to the region this source covers. So the read
        // starts at the region's file position plus offset. With position 4096 and offset 100, it
        // starts at byte 4196.
        long start = ReflectionHelpers.<Long>getField(real, "mFilePosition") + offset;
        ByteBuffer buffer = ByteBuffer.allocate(size);
        // Closing this stream would also close mFd, which the data source keeps using.
        FileInputStream in = new FileInputStream(fd);
        // A positional read may return fewer bytes than asked and never moves the channel. The
        // loop keeps going until the buffer is full or the file ends.
        while (buffer.hasRemaining() && in.getChannel().read(buffer, start + buffer.position()) >= 0) {
        }
        // The flip limits the buffer to the bytes read, so the digester sees only those.
        buffer.flip();
        // The interface is looked up through the real object's class loader so the method matches
        // the digester's own class.
        java.lang.reflect.Method consume = Class.forName("android.util.apk.DataDigester", true, real.getClass().getClassLoader())
                .getDeclaredMethod("consume", ByteBuffer.class);
        consume.setAccessible(true);
        consume.invoke(digester, buffer);
    }
}
