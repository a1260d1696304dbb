/*
 * Reads a Java serialization stream and resolves each class named in it through a supplied class
 * loader rather than the default lookup.
 */
package com.solrodor.hunter.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

class ClassLoaderObjectInputStream extends ObjectInputStream {
    private final ClassLoader loader;

    ClassLoaderObjectInputStream(InputStream in, ClassLoader loader) throws StreamCorruptedException, IOException {
        super(in);
        this.loader = loader;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // Looks the class up by name through loader without running its static initializers; a
        // name the loader cannot find ends in ClassNotFoundException.
        Class cls = Class.forName(desc.getName(), false, loader);
        if (cls == null) {
            cls = super.resolveClass(desc);
        }
        return cls;
    }
}
