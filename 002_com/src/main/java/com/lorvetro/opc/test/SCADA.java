/*
 * Benchmarks an OPC DA server from the command line. It connects through an
 * AutoReconnectController, times 100 synchronous reads and 100 writes of one item, and prints each
 * average in milliseconds. It then subscribes a second item asynchronously and keeps the process
 * alive while DataCallbackDumper receives updates.
 */
package com.lorvetro.opc.test;

import java.util.Date;
import java.util.concurrent.Executors;

import org.jinterop.dcom.common.JISystem;
import org.jinterop.dcom.core.JIVariant;
import org.openscada.opc.lib.common.ConnectionInformation;
import org.openscada.opc.lib.da.AccessBase;
import org.openscada.opc.lib.da.Async20Access;
import org.openscada.opc.lib.da.AutoReconnectController;
import org.openscada.opc.lib.da.Group;
import org.openscada.opc.lib.da.Item;
import org.openscada.opc.lib.da.Server;

public class SCADA {

	public static void main(String[] args) {
		AutoReconnectController autos = null;
		try {
			JISystem.setAutoRegisteration(true);

			final ConnectionInformation ci = new ConnectionInformation();
			ci.setHost("localhost");
			ci.setDomain("");
			ci.setClsid("6E6170F0-FF2D-11D2-8087-00105AA8F840");
			ci.setUser("opcuser");
			ci.setPassword("<password>");

			final Server s = new Server(ci, Executors
					.newSingleThreadScheduledExecutor());
			autos = new AutoReconnectController(s);
			autos.connect();
			Thread.sleep(100);
			Group group = s.addGroup("test");
			group.setActive(true) ;
			
			final Item item = group.addItem("ZZ._System._EnableDiagnostics");
			item.setActive(true);
			Thread.sleep(100);
			
			int sum1=0;
			for(int j=0;j<100;j++){
				long stread = new Date().getTime();
				// read(true) reads from the device rather than the cache, so each sample includes
				// the round trip.
				String str  = item.read(true).getValue().toString();
				System.out.println(str);
				long edread = new Date().getTime();
				long temp = edread-stread;
				
				sum1+=temp;
				
			}
			// Integer division truncates, so a total of 250 ms over 100 reads prints 2.
			int avg1 = sum1/100;
			System.out.println("读取共100次。平均花费了："+avg1+"ms");
			
			

			// The same string variant "1" is written on every iteration.
			JIVariant value = JIVariant.makeVariant(new String("1"));
			int sum2=0;
			for(int i=0;i<100;i++){
				long stwrite = new Date().getTime();
				item.write(value);
				long edwrite= new Date().getTime();
				long temp = edwrite-stwrite;
				sum2+=temp;
				
			}
			int avg2 =sum2/100;
			
			System.out.println("写入共100次。平均花费了："+avg2+"ms");

			// Uses a 100 ms refresh period; bind starts delivery to the callback, and unbind stops
			// it.
			final AccessBase access = new Async20Access(s, 100, false);
			access.addItem("ZZ.L02.OKFLAG", new DataCallbackDumper());
			access.bind();

			// Sleeps 10,000,000 ms, about 2.8 hours, so updates keep arriving before the unbind.
			Thread.sleep(10000000);
			access.unbind();
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
