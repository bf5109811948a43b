package com.calnedor.mc_golf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco keeps the bytes of the pictures it fetches in native memory (NativeMemoryChunk), whose
 * library (imagepipeline) has no build for this host. This shadow skips loading it and keeps each
 * chunk in a Java array at a made-up address, so the pipeline reads, copies and decodes as it would
 * on a device. Registered in robolectric.properties with the package, which Robolectric instruments
 * for it.
 */
public final class FrescoShadows {
    private FrescoShadows() {
    }

    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class MemoryChunk {
        /** The chunks by their first address; an address past a chunk's start points into it. */
        private static final TreeMap<Long, byte[]> chunks = new TreeMap<>();
        private static long next = 1 << 20;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            next += size + 8;
            chunks.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            chunks.remove(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = chunk(address);
            System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = chunk(address);
            System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
        }

        @Implementation
        protected static void nativeMemcpy(long to, long from, int count) {
            Map.Entry<Long, byte[]> target = chunk(to), source = chunk(from);
            System.arraycopy(source.getValue(), (int) (from - source.getKey()), target.getValue(), (int) (to - target.getKey()), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            Map.Entry<Long, byte[]> chunk = chunk(address);
            return chunk.getValue()[(int) (address - chunk.getKey())];
        }

        private static synchronized Map.Entry<Long, byte[]> chunk(long address) {
            return chunks.floorEntry(address);
        }
    }
}
