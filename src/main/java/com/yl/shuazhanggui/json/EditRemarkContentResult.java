/*
 * Adds no fields or methods, so its content is exactly what Result declares.
 */
package com.yl.shuazhanggui.json;

public class EditRemarkContentResult extends Result {

	
	
}
