// Stand-in for the Newland ME SDK contactless card types.
package com.newland.mtype.module.common.rfcard;

public enum RFCardType { TYPE_A, TYPE_B, M1 }
