// Stand-in for the AndroidAOP runtime's method invoker (no registry serves this runtime).
package aop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import aopinvoke.InvokeTarget;
import joinpoint.ProceedingJoinPoint;

/**
 * Joins a woven method to its original body: the woven method (e.g. onClick) builds one invoker
 * naming the original body (e.g. onClick$$...$$AndroidAOP) and routes each call through
 * {@link #invoke}, which finds that method by its kept name and runs it on the target.
 */
public class AopMethodInvoker {

    /** Name of the generated invoke class */
    public final String invokeClassName;
    public final Class<?> targetClass;
    /** Name of the woven method */
    public final String methodName;
    /** Kept name of the original body */
    public final String originalMethodName;
    /** Object the method runs on; null for a static method */
    public final Object target;

    public String[] paramNames;
    public Class<?>[] paramTypes;
    public Class<?>[] paramClasses;
    public String[] paramTypeNames;
    public String[] exceptionTypes;
    public String[] extraNames;
    public String[] genericTypes;
    public Class<?> returnType;

    /** Handler or generated invoke object that the woven code attached */
    public Object handler;

    private Method original;

    public AopMethodInvoker(String invokeClassName, Class<?> targetClass, String methodName,
                            String originalMethodName, Object target) {
        this.invokeClassName = invokeClassName;
        this.targetClass = targetClass;
        this.methodName = methodName;
        this.originalMethodName = originalMethodName;
        this.target = target;
    }

    public void setTarget(InvokeTarget invokeTarget) {
        handler = invokeTarget;
    }

    public void setCallback(InvokeTarget invokeTarget) {
        handler = invokeTarget;
    }

    public void setInvoke(InvokeTarget invokeTarget) {
        handler = invokeTarget;
    }

    public void addFlag(AnnotationHandler annotationHandler) {
        handler = annotationHandler;
    }

    public void setInvokeHandler(AnnotationHandler annotationHandler) {
        handler = annotationHandler;
    }

    public void setProvider(MethodInvoker methodInvoker) {
        handler = methodInvoker;
    }

    /**
     * Runs one call of the woven method with the given arguments (null for none) and returns the
     * original body's result.
     */
    public Object invoke(Object[] args) {
        return new ProceedingJoinPoint(this, target, args == null ? new Object[0] : args).proceed();
    }

    /** Same as {@link #invoke}. */
    public Object proceed(Object[] args) {
        return invoke(args);
    }

    /**
     * Calls the original body on target; an exception it throws reaches the caller unchanged.
     */
    public Object callOriginal(Object target, Object[] args) {
        Method method = findOriginal();
        try {
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Method findOriginal() {
        if (original != null) {
            return original;
        }
        Class<?>[] types = paramTypes != null ? paramTypes : paramClasses;
        for (Class<?> c = targetClass; c != null && original == null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(originalMethodName)
                        && (types == null || Arrays.equals(m.getParameterTypes(), types))) {
                    original = m;
                    break;
                }
            }
        }
        if (original == null) {
            throw new IllegalStateException("No method " + originalMethodName + " in " + targetClass.getName());
        }
        original.setAccessible(true);
        return original;
    }
}
