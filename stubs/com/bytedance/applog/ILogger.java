// Stand-in for the analytics SDK (not rebuilt): the logger AppLog reports through.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable e);
}
