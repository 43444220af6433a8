package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.security.protection.antivirusfree.AntiVirusApplication;

/**
 * Uncaught-exception handler that prints the trace and then tries to start a service.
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
            context.startService(new Intent(context, AntiVirusApplication.class));
            if(killOnCrash)
                android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception ee)
        {
            Log.e("UncaughtExceptionHandler".toUpperCase(), "ERROR WHEN HANDLE ERROR");
            ex.printStackTrace();
        }
    }
}
