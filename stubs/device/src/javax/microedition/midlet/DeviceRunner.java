// Part of the stand-in for the phone: a Robolectric runner that also loads javax.microedition.*
// inside the Android sandbox (Robolectric never acquires javax.* on its own, so the engine would
// otherwise see a plain, non-working android.jar), and that runs an edition's resource package.
package javax.microedition.midlet;

import java.io.File;
import java.util.Properties;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceRunner extends RobolectricTestRunner
{
	// The edition: a test class named after one (e.g. Sharkeu3) runs it, any other the
	// "edition" property's (default shark3).
	final String edition;

	public DeviceRunner( Class<?> testClass ) throws InitializationError
	{
		super( testClass );
		String name = testClass.getSimpleName().toLowerCase();
		edition = name.startsWith( "shark" ) ? name : System.getProperty( "edition", "shark3" );
	}

	// The build packs each edition's resources beside shark3's, under its own package.
	@Override
	protected Properties getBuildSystemApiProperties()
	{
		Properties p = super.getBuildSystemApiProperties();
		File dir = new File( p.getProperty( "android_resource_apk" ) ).getParentFile().getParentFile();
		p.setProperty( "android_resource_apk", new File( dir, edition + "/app.ap_" ).getPath() );
		p.setProperty( "android_merged_manifest", new File( dir, edition + "/AndroidManifest.xml" ).getPath() );
		p.setProperty( "android_custom_package", "com.elvalia." + edition );
		return p;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig( FrameworkMethod method )
	{
		return new SandboxConfig( new InstrumentationConfiguration.Builder( super.createClassLoaderConfig( method ) ), edition );
	}

	private static class SandboxConfig extends InstrumentationConfiguration
	{
		final String edition;

		SandboxConfig( InstrumentationConfiguration.Builder b, String edition )
		{
			super( b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
					b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex );
			this.edition = edition;
		}

		@Override
		public boolean shouldAcquire( String name )
		{
			return name.startsWith( "javax.microedition." ) || super.shouldAcquire( name );
		}

		// Never share a sandbox made for the plain runner or for another edition, since the game
		// keeps its state in statics as a process of its own would.
		@Override
		public boolean equals( Object o )
		{
			return o instanceof SandboxConfig && super.equals( o ) && edition.equals( ( (SandboxConfig) o ).edition );
		}
	}
}
