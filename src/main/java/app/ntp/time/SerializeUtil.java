/*
 * Makes a deep copy by writing an object graph to an in-memory byte array with Java serialization
 * and reading it straight back, so every reachable object must be Serializable.
 */
package app.ntp.time;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy through Java serialization.
 */
public class SerializeUtil {
    /**
     * Any failure, such as NotSerializableException or ClassNotFoundException, is rethrown wrapped
     * in RuntimeException; a null argument comes back as null. The cast to T is unchecked.
     */
    public static <T> T deepCopy(T obj) throws RuntimeException {
        ObjectOutputStream oo = null;
        ObjectInputStream oi = null;
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            oo = new ObjectOutputStream(bo);
            oo.writeObject(obj);
            // Flushing before toByteArray moves the stream's buffered data into bo; without it the
            // reader could see truncated input.
            oo.flush();
            oi = new ObjectInputStream(
                    new ByteArrayInputStream(bo.toByteArray()));
            return (T) oi.readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (oo != null) {
                try {
                    oo.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (oi != null) {
                try {
                    oi.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
