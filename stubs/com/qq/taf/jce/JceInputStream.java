// Stand-in for the com.qq.taf.jce SDK class JceInputStream (not served by any registry).
package com.qq.taf.jce;

public class JceInputStream {
}
