/*
 * Application subclass that passes the bundled raw config resource to the inherited init after the
 * base setup.
 */
package net.syritix.hotels.roadrunner.app_roadrunner;

import net.syritix.hotels.core.components.HotelApplication;

public class App extends HotelApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		super.init( R.raw.config );
	}
}
