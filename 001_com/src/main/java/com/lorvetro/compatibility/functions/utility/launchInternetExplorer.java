/*
 * Opens a URL in a new Internet Explorer window through COM automation using JACOB. exec casts the
 * four script arguments and asks the FormEnvironment whether it is mobile. It then passes
 * everything to launch, which is public and static, so Java code can call it directly. launch
 * sizes the window for mobile, sets visibility and the three bar toggles, navigates, then releases
 * the COM component.
 */
package com.lorvetro.compatibility.functions.utility;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;
import com.lorvetro.compatibility.function.FormEnvironment;
import com.lorvetro.compatibility.function.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Opens web pages and media using Internet Explorer.
 */
public class launchInternetExplorer extends PnutsFunctionEx {

    /**
     * Shared Variant constants reused for every boolean property that launch sets.
     */
    private static final Variant VARIANT_TRUE = new Variant(true);

    private static final Variant VARIANT_FALSE = new Variant(false);

    /**
     * Default constructor.
     */
    public launchInternetExplorer() {
        super("launchInternetExplorer", new int[] { 4 },
                "launchInternetExplorer(String url, boolean addressBar, boolean statusBar, boolean toolBar)");
    }

    @Override
    protected Object exec(Object[] args, Context ctx) {
        if (!defined(args.length)) {
            undefined(args, ctx);
        } else {
            try {
                String url = (String) args[0];
                // These unboxing casts throw on a null or non-Boolean flag, and the error is
                // rethrown as a PnutsException.
                boolean addressBar = (Boolean) args[1];
                boolean statusBar = (Boolean) args[2];
                boolean toolBar = (Boolean) args[3];
                
                // The script environment must be a FormEnvironment; any other type fails this
                // cast.
                boolean isMobile = ((FormEnvironment) getEnvironment(ctx)).isMobile();
                launch(url, addressBar, statusBar, toolBar, isMobile);
                
                return null;
            } catch (Exception e) {
                throw new PnutsException(e, ctx);
            }
        }
        return null;
    }

    /**
     * Each call creates its own automation object and releases it after Navigate. Failures here
     * propagate to the caller, and through exec become a PnutsException.
     */
    public static void launch(String url, boolean addressBar, boolean statusBar, boolean toolBar, boolean isMobile) {
        ActiveXComponent internetExplorer = new ActiveXComponent("InternetExplorer.Application");
        
        // Only mobile environments get a fixed MOBILE_WIDTH by MOBILE_HEIGHT size; otherwise no
        // size is set.
        if (isMobile) {
            internetExplorer.setProperty("Width", new Variant(FormEnvironment.MOBILE_WIDTH));
            internetExplorer.setProperty("Height", new Variant(FormEnvironment.MOBILE_HEIGHT));
        }
        
        internetExplorer.setProperty("Visible", VARIANT_TRUE);
        internetExplorer.setProperty("AddressBar", addressBar ? VARIANT_TRUE : VARIANT_FALSE);
        internetExplorer.setProperty("StatusBar", statusBar ? VARIANT_TRUE : VARIANT_FALSE);
        internetExplorer.setProperty("ToolBar", toolBar ? VARIANT_TRUE : VARIANT_FALSE);
        internetExplorer.invoke("Navigate", new Variant[] { new Variant(url) });
        // Releases this Java-side reference to the COM object once navigation has been requested.
        internetExplorer.release();
    }
}
