/*
 * Works from the Context given at construction, which the service restart goes through, so that
 * context has to stay usable until a crash; an exception while restarting or killing is caught and
 * logged rather than escaping the handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.protection.antivirusfree.service.MonitorShieldService;

/**
 * Uncaught-exception handler that prints the trace, starts the monitor service again and, when
 * asked to, ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    Context context = null;
    boolean killOnCrash = false;
    public CrashHandler(Context ctx, boolean killOnCrash)
    {
        context = ctx;
        this.killOnCrash = killOnCrash;
    }
    @Override
    public void uncaughtException(Thread t, Throwable ex)
    {
        ex.printStackTrace();
        try
        {
            // The service start is requested before the optional kill, so the request is made
            // while the process is still alive.
            context.startService(new Intent(context, MonitorShieldService.class));
            if(killOnCrash)
                android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception ee)
        {
            Log.e("UncaughtExceptionHandler".toUpperCase(), "ERROR WHEN HANDLE ERROR");
            ee.printStackTrace();
        }
    }
}
