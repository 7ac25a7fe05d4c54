package com.bf.sgs;

/**
 * The helpers most code calls by this name: the log line, packet fields, scaling and the GL
 * image drawing, all of GameUtil.
 */
public class zym extends GameUtil {
}
