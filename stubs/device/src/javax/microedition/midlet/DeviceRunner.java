// Part of the stand-in for the phone: a Robolectric runner that also loads javax.microedition.*
// inside the Android sandbox (Robolectric never acquires javax.* on its own, so the engine would
// otherwise see a plain, non-working android.jar).
package javax.microedition.midlet;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceRunner extends RobolectricTestRunner
{
	public DeviceRunner( Class<?> testClass ) throws InitializationError
	{
		super( testClass );
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig( FrameworkMethod method )
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder( super.createClassLoaderConfig( method ) );
		return new InstrumentationConfiguration( b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
				b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex )
		{
			@Override
			public boolean shouldAcquire( String name )
			{
				return name.startsWith( "javax.microedition." ) || super.shouldAcquire( name );
			}

			// Never share a sandbox made for the plain runner.
			@Override
			public boolean equals( Object o )
			{
				return o.getClass() == getClass() && super.equals( o );
			}
		};
	}
}
