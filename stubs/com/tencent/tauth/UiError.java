// Stand-in for the QQ open SDK (com.tencent.tauth), which cannot be had: an error report (the app
// reads nothing from it).
package com.tencent.tauth;

public class UiError {
}
