package com.valbeto.ttclub.framework;

/**
 * A bare ActivityEx for the framework tests; it is declared in no manifest.
 */
public class FrameworkTestActivity extends ActivityEx {
}
