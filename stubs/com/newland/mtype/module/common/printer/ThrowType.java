// Stand-in for the Newland ME SDK paper-feed unit.
package com.newland.mtype.module.common.printer;

public enum ThrowType { BY_LINE }
