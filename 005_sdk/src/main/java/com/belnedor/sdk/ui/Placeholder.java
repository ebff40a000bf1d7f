/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.belnedor.sdk.ui;

class Placeholder {
	 
}
