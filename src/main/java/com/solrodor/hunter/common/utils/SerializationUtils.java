/*
 * Turns a serializable object graph into a Base64 string and back. serialize writes the object
 * through ObjectOutputStream into memory and encodes the bytes with Base64Codec. deserialize
 * decodes the string and reads one object back with a plain ObjectInputStream. For the failures
 * they catch, both print the stack trace and return null instead of throwing.
 */
package com.solrodor.hunter.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Converts objects to and from strings using Java serialization plus Base64Codec.
 */
public final class SerializationUtils {

    /**
     * 序列化
     */
    public static String serialize(Object obj) {
        // Stays null for a null object or a caught failure, such as a NotSerializableException
        // from an object graph with a class that cannot be serialized.
        String serialStr = null;
        if (obj != null) {
            ObjectOutputStream objectOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(
                        byteArrayOutputStream);
                objectOutputStream.writeObject(obj);
                // Pushes buffered block data into the byte array before toByteArray reads it.
                objectOutputStream.flush();
                serialStr = new String(Base64Codec.encode(byteArrayOutputStream.toByteArray()));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the streams are closed after both success and failure;
                // closing a ByteArrayOutputStream has no effect, but any failure would still be
                // logged.
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return serialStr;
    }

    /**
     * 反序列化
     */
    public static Object deserialize(String objStr) {
        Object retObj = null;
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        byte[] bytes;
        // A null or empty string returns null without any decoding.
        if (objStr != null && objStr.length() > 0) {
            try {
                // A length mismatch in decode is thrown as an Error, which none of the catch
                // blocks below cover, so it reaches the caller.
                bytes = Base64Codec.decode(objStr.toCharArray());

                byteArrayInputStream = new ByteArrayInputStream(bytes);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // Reads exactly one object, which the caller must cast to the expected type; its
                // classes are resolved by ObjectInputStream's default lookup.
                retObj = objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other Exception raised while reading also leaves retObj null.
                e.printStackTrace();
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return retObj;
    }

}
