/*
 * Declares no members, so it carries only what Result declares.
 */
package com.yl.shuazhanggui.json;

public class DeterminePutForwardResult extends Result{

	
}
