/*
 * Callback run once a bound connection has sent its register message.
 */
package lib.brarovik.utils.services;

public interface BrarovikServiceListener
{
	public void onServiceConnected();
}
