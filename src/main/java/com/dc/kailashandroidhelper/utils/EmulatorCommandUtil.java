package com.dc.kailashandroidhelper.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class EmulatorCommandUtil {

    private EmulatorCommandUtil() {
    }

    private static class SingletonHolder {
        private static final EmulatorCommandUtil INSTANCE = new EmulatorCommandUtil();
    }

    public static final EmulatorCommandUtil getSingleInstance() {
        return EmulatorCommandUtil.SingletonHolder.INSTANCE;
    }

    public String getProperty(String propertyKey) {
        String result = null;
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection.
            // Any failure, including a missing class or a denied access, yields null.
            Class<?> clsSysProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSysProperties.getMethod("get", String.class);
            Object object = getMethod.invoke(null, propertyKey);
            if (object != null) {
                result = (String) object;
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public String exec(String command) {
        BufferedOutputStream bos = null;
        Process process = null;
        BufferedInputStream in = null;

        try {
            // The command is written to the stdin of a plain sh process rather than passed as
            // arguments, so shell syntax such as pipes works. Its stderr, never read, goes to
            // /dev/null so that it cannot fill up and stall the command.
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            bos.write("exec 2>/dev/null\n".getBytes());
            bos.write(command.getBytes());
            // A newline (byte 10) ends the command line. Closing the stream afterwards sends EOF,
            // so the shell exits once the command is done.
            bos.write(10);
            bos.flush();
            bos.close();
            // Output is read while the command runs, so output larger than the pipe cannot stall it.
            String output = getStrFromBufferInputStream(in);
            process.waitFor();
            return output;
        } catch (Exception ignored) {
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }

        }

        // Reached only when an exception occurred. Callers get null on failure and a possibly
        // empty string on success.
        return null;
    }

    private static String getStrFromBufferInputStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        } else {
            int BUFFER_SIZE = 512;
            byte[] buffer = new byte[BUFFER_SIZE];
            StringBuilder result = new StringBuilder();

            try {
                // read until the command closes its output
                while(true) {
                    int count = bufferedInputStream.read(buffer);
                    if (count <= 0) {
                        break;
                    }

                    // Bytes are decoded with the platform default charset.
                    result.append(new String(buffer, 0, count));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result.toString();
        }
    }
}
