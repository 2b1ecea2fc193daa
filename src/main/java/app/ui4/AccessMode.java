/*
 * Declares two access modes, create and enter, with no fields or behaviour.
 */
package app.ui4;

public enum AccessMode
{
	create,
	enter;
}
