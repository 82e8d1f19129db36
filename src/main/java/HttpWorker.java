/*
 * Runs HTTP requests one at a time on a background thread that the constructor starts. enqueue
 * appends a path and its RegistrationScreen to two parallel vectors and wakes the thread. run
 * takes the pairs in arrival order and passes each to fetch, which prefixes listener.serverUrl,
 * reads the body and then calls handleResponse or onConnectionFailed on the worker thread. Both
 * vectors are changed only under this object's lock, so equal indices always belong to the same
 * request.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpWorker implements Runnable
{
    private RegistrationScreen listener;
    private volatile boolean stopped = false;
    /**
     * Index n of pendingUrls and index n of pendingCallbacks form one request; removing element 0
     * of only one of them would mispair every later request.
     */
    private Vector pendingUrls = new Vector();
    private Vector pendingCallbacks = new Vector();    
	
    public HttpWorker(RegistrationScreen httpListener)
    {
        listener = httpListener;
        Thread t = new Thread(this);
        t.start();
    }

    /**
     * notify wakes the worker if it is waiting; the caller then pauses 200 ms before returning,
     * and an interrupt only ends that pause early.
     */
    public final synchronized void enqueue(String url, RegistrationScreen caller) throws IOException
    {
        pendingUrls.addElement(url);
        pendingCallbacks.addElement(caller);
        notify();         
        
        try
        {
        	Thread.sleep(200); 
		}
		catch (InterruptedException ex)
		{
		}
    }

    public final void run()
    {
        while (!stopped)
        {
            String url;
            RegistrationScreen caller;
            synchronized (this)
            {
                // Emptiness is checked again after each wake-up, so a wake-up with nothing queued
                // goes back to waiting.
                while (pendingUrls.size() == 0)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }

                    if (stopped)
                        return;
                }
                url = (String)pendingUrls.elementAt(0);
                caller = (RegistrationScreen) pendingCallbacks.elementAt(0);
                pendingUrls.removeElementAt(0);
                pendingCallbacks.removeElementAt(0);
            }
            // The request runs outside the lock, so enqueue is not held up by network I/O.
            fetch(url, caller);
        }
    }

    private void fetch(String url, RegistrationScreen caller)
    {
        HttpConnection httpConn = null;
        InputStream is = null;
        String response = "";
        boolean hasError = false;
        System.out.println("Request : " + listener.serverUrl + url);
        try
        {
            httpConn = (HttpConnection) Connector.open(listener.serverUrl + url);
            // Any status but 200 OK, e.g. 404 or 500, is a failure and its body is not a response.
            if (httpConn.getResponseCode() != HttpConnection.HTTP_OK)
                throw new IOException("HTTP " + httpConn.getResponseCode());
            is = httpConn.openInputStream();
            // getLength returns -1 when the length is unknown, so the buffer is presized only for
            // a positive length.
            long contentLength = httpConn.getLength();
            StringBuffer sb = contentLength > 0 ? new StringBuffer((int) contentLength) : new StringBuffer();
            int ch;
            while ((ch = is.read()) != -1)
            {
                // Each byte becomes one char with no charset decoding, so only single-byte text
                // arrives intact.
                sb.append((char) ch);
            }
            response = sb.toString();
         
            // When this header is present it replaces the base URL used by every later request.
            String location = httpConn.getHeaderField("X-RewrittenURL");
            if (location != null)
            {
                listener.serverUrl = location;
            }
        }
        catch (Exception e)
        {
            // Any failure, including a non-200 status, discards the partial body and reports a
            // failed connection.
            hasError = true;
        }
        finally
        {            
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                }
            }                   
            
            if (httpConn != null)
            {
                try
                {
                    httpConn.close();
                } catch (IOException ex)
                {
                }
            }
        }
        // The callback runs after both streams are closed and receives exactly one of the two
        // outcomes.
        if (hasError)
        {
        	caller.onConnectionFailed();
        }
       	else
       	{
            caller.handleResponse(response);
        }
    }


}
