// Stand-in for the com.qq.taf.jce SDK class JceStruct (not served by any registry).
package com.qq.taf.jce;

public class JceStruct {
}
