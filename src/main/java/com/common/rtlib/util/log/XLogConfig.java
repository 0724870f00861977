package com.common.rtlib.util.log;

/**
 * Printer 的配置，init() 返回它
 */
public class XLogConfig {
}
