// Stand-in for the Baidu app-store SDK's callback: a(String) on success, b(String) on failure, on the main thread.
package com.baidujar.baidujar;

public interface c {

    void a(String result);

    void b(String message);
}
