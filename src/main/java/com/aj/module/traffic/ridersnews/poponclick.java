/*
 * Declares two no-argument click callbacks, contentonclick and toponclick.
 */
package com.aj.module.traffic.ridersnews;

interface poponclick {
	void contentonclick();
	void toponclick();
	
	
}
