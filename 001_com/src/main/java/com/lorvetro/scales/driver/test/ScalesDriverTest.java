/*
 * Runs an interactive console loop that reads one command line at a time from standard input and
 * passes it to a scales driver created through SerialPortScalesDescriptor. Before the first read,
 * a driver for a fixed descriptor (COM 1, scale 0, "XBPI") is created and loaded; LOAD later
 * replaces it with one built from the typed arguments. Each line is split on single spaces and
 * tested against every keyword by case-insensitive prefix, each check independent of the others.
 * Driver and I/O errors are reported and the loop keeps going until a line starting with QUIT,
 * after which the current driver is unloaded.
 */
package com.lorvetro.scales.driver.test;

import com.lorvetro.compatibility.client.MeasuredValueFormat;
import com.lorvetro.scales.Range;
import com.lorvetro.scales.SerialPortScalesDescriptor;
import com.lorvetro.scales.driver.IScalesDriver;
import com.lorvetro.scales.driver.ScalesDriverException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

public class ScalesDriverTest
{

	/**
	 * Separator for splitting command lines and for joining a value and its unit into the strings
	 * handed to the driver, such as "5 kg".
	 */
	private static final String SPC = " ";

	public ScalesDriverTest()
	{}

	private void help( PrintWriter out )
	{
		out.println( "   HELP : HELP\n" + "     Show this help.\n" + "   LOAD : LOAD <DLL> <COM-NO> [<SCALE-NO>]\n" + "     Load scale interface DLL.\n"
				+ "     <DLL>         Interface DLL file name.\n" + "     <COM-NO>      Com port no. { 1, 2, ... } for COM1, COM2, ...\n"
				+ "     <SCALE-NO>    Scale no. { 0 (default), 1, 2, ... } on MP8/XBPI/ID5/MCI.\n" + "   UNLOAD : UNLOAD\n"
				+ "     Unloads scales driver.\n" + "   RESET : RESET\n" + "     Reset scale.\n" + "   ID : ID\n" + "     Ask for scale's serial-no.\n"
				+ "   ZERO : ZERO\n" + "     Zero scale.\n" + "   TARE : TARE [ <VALUE> <UNIT> | DELETE ]\n"
				+ "     Tare scale (default).                                 [Weighed Tare]\n" + "     <VALUE> <UNIT> Tare to value (manual tare) with unit. [Preset Tare]\n"
				+ "     DELETE         Delete tare.\n" + "   WEIGH : WEIGH { [STATIC] | DYNAMIC [seconds] }\n" + "     STATIC        Request one static value (default).\n"
				+ "     DYNAMIC       Request dynamic values for seconds [Default 10s].\n"
				+ "   SET : SET DYNAMIC | KEYBOARD | NOMINAL <VALUE>  <UNIT> <TOL+> <UNIT> <TOL-> <UNIT>" + "     SET DYNAMIC { ON | OFF } Switch dynamic weighing on or off.\n"
				+ "     SET KEYBOARD { ON | OFF } Enable/disable scales' keyboard.\n"
				+ "     SET NOMINAL <VALUE> <UNIT> <TOL+> <UNIT> <TOL-> <UNIT>.\n" + "   CAL : CAL\n" + "     Internal calibration without adjustment.\n"
				+ "   ADJUST : ADJUST\n" + "     Internal calibration with adjustment.\n" + "   QUIT : quit program\n" );
	}

	/**
	 * Matches when cmd, upper-cased, begins with command, so command must be given in upper case;
	 * "weigh dynamic" matches "WEIGH", and so does "WEIGHX".
	 */
	private static boolean isToken( String cmd, String command )
	{
		return cmd.toUpperCase().startsWith( command );
	}

	/**
	 * Current time in Date.toString form, used for the start and end banners.
	 */
	private static String now()
	{
		Date today = new Date();
		return today.toString();
	}

	public static void main( String[] args )
	{
		IScalesDriver drv = null;
		ScalesDriverTest scale = new ScalesDriverTest();
		InputStreamReader reader = new InputStreamReader( System.in );
		BufferedReader buf_in = new BufferedReader( reader );
		OutputStreamWriter writer = new OutputStreamWriter( System.out );
		PrintWriter print_writer = new PrintWriter( writer, true );

		print_writer.println( "ScalesDriverTest Java Program (c) 2016 Example Labs" );
		print_writer.println( "*** started at: " + now() );
		print_writer.println( "type HELP for available commands." );

		String str = "q";
		String cmd = "";

		// Makes the first pass through the loop create and load the default driver before any
		// input is read.
		boolean init = true;
		boolean quit = true;
		// Set true by whichever branch handles the line; if that branch's driver call then throws,
		// the error is reported but the illegal-command message is not printed.
		boolean validCmd = true;

		// Both stay null and are passed as such to every descriptor built here.
		Range range[] = null;
		MeasuredValueFormat mvFormatter = null;
		do
		{
			try
			{
				if( init )
				{
					init = false;
					SerialPortScalesDescriptor descriptor = new SerialPortScalesDescriptor( "LA 2200-P", "SERIAL-NO", range, mvFormatter, 1, 0, "XBPI" );
					drv = descriptor.createScalesDriver();
					drv.load();
				}
				// split keeps empty fields between doubled spaces, so n counts them and a later
				// field may be an empty string.
				str = buf_in.readLine();
				cmd = str;
				String par[] = cmd.split( SPC );
				int n = par.length;
				// 1a) Command Handling
				validCmd = false;
				if( isToken( cmd, "HELP" ) )
				{
					validCmd = true;
					scale.help( print_writer );
				}
				if( isToken( cmd, "RESET" ) )
				{
					validCmd = true;
					drv.reset();
				}
				// Omitted arguments default to DLL "XBPI", COM 1 and scale 0; "LOAD XBPI 2" builds
				// a descriptor for COM 2, scale 0, and the new driver replaces drv and is loaded
				// at once.
				if( isToken( cmd, "LOAD" ) )
				{
					String dllName = "XBPI";
					if( n >= 2 )
						dllName = par[1];
					String comPort = "1";
					if( n >= 3 )
						comPort = par[2];
					String scaleNo = "0";
					if( n >= 4 )
						scaleNo = par[3];
					validCmd = true;
					SerialPortScalesDescriptor descriptor = new SerialPortScalesDescriptor( "<GENERIC>", "<UNKNOWN>", range, mvFormatter, Integer.parseInt( comPort ),
							Integer.parseInt( scaleNo ), dllName );
					drv = descriptor.createScalesDriver();
					drv.load();
				}
				if( isToken( cmd, "UNLOAD" ) )
				{
					validCmd = true;
					drv.unload();
				}
				if( isToken( cmd, "ZERO" ) )
				{
					validCmd = true;
					drv.zero();
				}
				if( isToken( cmd, "ID" ) )
				{
					validCmd = true;
					drv.id();
				}
				if( isToken( cmd, "CAL" ) )
				{
					validCmd = true;
					drv.calibrate();
				}
				if( isToken( cmd, "ADJUST" ) )
				{
					validCmd = true;
					drv.adjust();
				}
				// With no argument a weighed tare is taken; otherwise a preset tare string is
				// built from value and unit, the unit defaulting to g, so "TARE 5 kg" sends "5 kg"
				// and "TARE DELETE" sends "0 g".
				if( isToken( cmd, "TARE" ) )
				{
					String unit = "g";
					String value = "0";
					if( n == 1 )
					{
						validCmd = true;
						drv.tareWeighed();
					}
					if( n >= 2 )
					{
						value = par[1];
						if( isToken( value, "DELETE" ) )
							value = "0";
					}
					if( n >= 3 )
						unit = par[2];
					if( n != 1 )
					{
						validCmd = true;
						drv.tarePreset( value + SPC + unit );
					}
				}
				if( isToken( cmd, "WEIGH" ) )
				{
					String kind = "STATIC";
					if( n >= 2 )
						kind = par[1];
					// Requests dynamic values back to back until the elapsed time reaches the
					// timeout; "WEIGH DYNAMIC 3" runs for 3000 ms, and the do-while makes at least
					// one call even for 0 seconds.
					if( isToken( kind, "DYNAMIC" ) )
					{
						validCmd = true;
						long timout_ms = 10000;
						if( n >= 3 )
							timout_ms = Long.parseLong( par[2] ) * 1000;
						int i = 0;
						boolean done = false;
						long start = System.currentTimeMillis();
						long end = System.currentTimeMillis();
						do
						{
							i++;
							drv.weigh( true );
							end = System.currentTimeMillis();
							if( end - start >= timout_ms )
								done = true;
						}
						while( !done );
					}
					// kind defaults to STATIC, so a bare "WEIGH" takes one static reading.
					if( isToken( kind, "STATIC" ) )
					{
						validCmd = true;
						drv.weigh( false );
					}
				}
				// Fields default to ON and g, and empty tolerance fields then borrow from earlier
				// ones: "SET NOMINAL 100 g" leaves forth empty, so forth and sixth become "100"
				// and the driver receives "100 g" for the nominal and both tolerances.
				if( isToken( cmd, "SET" ) )
				{
					String first = "";
					String second = "ON";
					String third = "g";
					String forth = "";
					String fifth = "g";
					String sixth = "";
					String seventh = "g";

					if( n >= 2 )
						first = par[1];
					if( n >= 3 )
						second = par[2];
					if( n >= 4 )
						third = par[3];
					if( n >= 5 )
						forth = par[4];
					if( n >= 6 )
						fifth = par[5];
					if( n >= 7 )
						sixth = par[6];
					if( n >= 8 )
						seventh = par[7];

					if( forth.equals( "" ) )
						forth = second;
					if( fifth.equals( "" ) )
						fifth = third;
					if( sixth.equals( "" ) )
						sixth = forth;
					if( seventh.equals( "" ) )
						seventh = third;

					// Any second field not starting with ON, such as OFF, switches dynamic
					// weighing off; a bare "SET DYNAMIC" switches it on because second defaults to
					// ON.
					if( isToken( first, "DYNAMIC" ) )
					{
						boolean on = isToken( second, "ON" );
						validCmd = true;
						drv.dynamic( on );
					}
					if( isToken( first, "KEYBOARD" ) )
					{
						if( isToken( second, "ON" ) )
						{
							validCmd = true;
							drv.keys( true );
						}
						else
						{
							validCmd = true;
							drv.keys( false );
						}
					}
					if( isToken( first, "NOMINAL" ) )
					{
						validCmd = true;
						drv.nominal( second + SPC + third, forth + SPC + fifth, sixth + SPC + seventh );
					}
				}
				// Only marks the line valid; the loop condition below is what ends the session.
				if( isToken( cmd, "QUIT" ) )
				{
					validCmd = true;
					quit = true;
				}
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			catch( ScalesDriverException e )
			{
				e.showType();
				e.printStackTrace();
			}
			// 2a) Kommando ungültig
			if( validCmd == false )
				System.out.println( "Illegal Command. Enter HELP and Check Command Syntax." );
		}
		while( !isToken( cmd, "QUIT" ) );
		// 3a) Driver entladen
		try
		{
			// Unloads the driver held in drv when the loop ends, which is the one most recently
			// created.
			drv.unload();
		}
		catch( ScalesDriverException e )
		{
			e.showType();
			e.printStackTrace();
		}
		// 4a) Closing the program
		print_writer.println( "*** ended at: " + now() );
	}
}
