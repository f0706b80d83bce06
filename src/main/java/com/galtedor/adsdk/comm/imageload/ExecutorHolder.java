/*
 * Holds one shared executor, taken from ThreadPools' default, as a public constant.
 */
package com.galtedor.adsdk.comm.imageload;

import com.galtedor.adsdk.comm.thread.ThreadPools;

import java.util.concurrent.Executor;

public class ExecutorHolder {

    public final static Executor executor = ThreadPools.getDefaultExecutor();
}
