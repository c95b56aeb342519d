/*
 * Logs at each level behind a LOG_LEVEL filter, tags each message with its caller, and offers a
 * reflective toString for objects that lack their own. Each level method compares the
 * android.util.Log priority with LOG_LEVEL and only then builds a tag in getTag. getTag creates an
 * exception and reads the stack frame two above it, which is the code that called the level
 * method. objectToString expands only objects that use the default toString, listing their
 * declared fields with values only for primitive and String types.
 */
package com.daltador.app.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public class LogUtil {

    /**
     * Field type names whose values are printed, matched with equalsIgnoreCase. Wrapper types such
     * as java.lang.Integer are not listed, so their fields print as Object.
     */
    private static final String[] types = {"int", "java.lang.String", "boolean", "char", "float", "double", "long", "short", "byte"};
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // 只输出级别不低于 LOG_LEVEL 的日志
    public static int LOG_LEVEL = 1;
    /**
     * Frame 0 is getTag, 1 the level method and 2 its caller. Calling getTag through one more
     * helper would shift the caller to frame 3.
     */
    private static final int EXCEPTION_STACK_INDEX = 2;

    public static void verbose(String msg) {
        // Log.VERBOSE is 2 and LOG_LEVEL starts at 1, so by default every level logs. Setting
        // LOG_LEVEL to Log.WARN (5) drops verbose, debug and info.
        if (Log.VERBOSE >= LOG_LEVEL) {
            Log.v(getTag(), msg);
        }
    }

    public static void debug(String msg) {
        if (Log.DEBUG >= LOG_LEVEL) {
            Log.d(getTag(), msg);
        }
    }

    public static void info(String msg) {
        if (Log.INFO >= LOG_LEVEL) {
            Log.i(getTag(), msg);
        }
    }

    public static void warn(String msg) {
        if (Log.WARN >= LOG_LEVEL) {
            Log.w(getTag(), msg);
        }
    }

    public static void error(String msg) {
        if (Log.ERROR >= LOG_LEVEL) {
            Log.e(getTag(), msg);
        }
    }

    public static void error(String msg, Throwable tr) {
        if (Log.ERROR >= LOG_LEVEL) {
            Log.e(getTag(), msg, tr);
        }
    }


    private static String getTag() {
        // "***" is kept when the stack is too short or the lookup throws.
        String tag = "***";
        try {

            Exception exception = new LogException();
            if (exception.getStackTrace() != null && exception.getStackTrace().length > EXCEPTION_STACK_INDEX) {
                StackTraceElement stack = exception.getStackTrace()[EXCEPTION_STACK_INDEX];
                String classPath = stack.getClassName();
                int index = classPath.lastIndexOf(".");
                // A class in the default package has no dot and keeps its full name.
                if (index > 0) {
                    classPath = classPath.substring(index + 1);
                }
                tag = classPath + "_" + stack.getMethodName() + "_" + stack.getLineNumber();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return tag;
    }


    public static <T> String objectToString(T object) {
        String s = "";
        if (object == null) {
            s = "Object{object is null}";
        } else {
            // Only objects whose toString is the default ClassName@hash form are expanded; any
            // overriding toString is used as it is.
            if (object.toString().startsWith(object.getClass().getName() + "@")) {
                StringBuilder sb = new StringBuilder(object.getClass().getSimpleName() + "{");
                // getDeclaredFields covers only the object's own class, not its superclasses, and
                // includes static fields.
                for (Field field : object.getClass().getDeclaredFields()) {
                    // Lets private fields be read.
                    field.setAccessible(true);
                    boolean isPrimitiveValue = false;
                    for (String type : types) {
                        if (field.getType().getName().equalsIgnoreCase(type)) {
                            isPrimitiveValue = true;
                            Object value = null;
                            try {
                                value = field.get(object);
                            } catch (IllegalAccessException e) {
                                // On IllegalAccessException, the exception text is printed as the
                                // field's value.
                                sb.append(String.format("%s=%s, ", field.getName(), (e == null ? "null" : e.toString())));
                                break;
                            } catch (Throwable e) {
                                // For any other failure, value is still null here, so the field
                                // prints as "null".
                                sb.append(String.format("%s=%s, ", field.getName(), (value == null ? "null" : value.toString())));
                                break;
                            }
                            sb.append(String.format("%s=%s, ", field.getName(), (value == null ? "null" : value.toString())));
                            break;
                        }
                    }
                    if (!isPrimitiveValue) {
                        // Fields of other types print the literal "Object", not their contents.
                        sb.append(String.format("%s=%s, ", field.getName(), "Object"));
                    }
                }
                // Swaps the comma of the trailing ", " for "}". For example, "User{id=1, " becomes
                // "User{id=1} ". With no field listed, "}" is appended: "Empty{}".
                s = sb.charAt(sb.length() - 1) == '{' ? sb.append("}").toString()
                        : sb.replace(sb.length() - 2, sb.length() - 1, "}").toString();
            } else {
                s = object.toString();
            }
        }
        return s;
    }


    /**
     * Never thrown; getTag creates one only to read the current stack.
     */
    private static class LogException extends Exception {
        private static final long serialVersionUID = 1L;
    }

}
