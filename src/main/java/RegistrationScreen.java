/*
 * Asks the user for an activation code and checks it against a server through HttpWorker. The
 * register command trims and upper-cases the code and builds a "?code=" query, which is kept in
 * pendingQuery and sent. If the connection fails, an error form is shown, and its retry command
 * resends the same query. A reply whose first two characters are "RE" is read as a number: 1
 * stores REGISTER=1 and opens the main menu, and 0 shows the wrong-code form.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RegistrationScreen implements CommandListener
{
	public String serverUrl="http://203.0.113.10/ts/check_code.php";
	private Splash splash;
	public HttpWorker client;	
	public Form form;
	private TextField codeField;
	public Command registerCommand= new Command("Register",Command.BACK,1);
	public Command trialCommand= new Command("Test Trial",Command.BACK,1);
	public Command retryCommand= new Command("Retry",Command.BACK,1);
	public Command exitCommand= new Command("Exit",Command.BACK,1);
	public Command backCommand= new Command("Back",Command.BACK,1);
	public String pendingQuery;
	
	public RegistrationScreen(Splash spl)
	{
		splash=spl;
		// A "Server-URL" property in the application descriptor overrides the default address;
		// when the property is absent, the default is kept.
		String url=splash.midlet.getAppProperty("Server-URL");
		if(url!=null)
			serverUrl=url;
		client=new HttpWorker(this);
	}
	
	private void sendRequest(String query) 
	{
		try 
		{			
			// Any '|' in the query is turned into '*' before it is queued. Exceptions raised here
			// are only printed, so the waiting form stays on screen.
			String newQuery=query.replace('|','*');
			client.enqueue(newQuery, this);
			
		} 
		catch (Exception e)
		{
			System.out.println("sendRequest: "+e);
		}
	}
	
	
	public final void handleResponse(String response) 
	{
		System.out.println("Response : "+response);
		// Replies shorter than two characters are dropped, because substring(0, 2) needs at least
		// two characters. For example, "RE1" gives id "RE" and msg "1", which counts as a valid
		// code.
		if(response==null || response.length()<=1)
			return;
		
		String id=response.substring(0, 2);
		String msg=response.substring(2, response.length());
		if(id.equals("RE"))
		{
			// Numbers other than 0 and 1 leave the current screen unchanged.
			int rsp=Integer.parseInt(msg);
			if(rsp==0)// hatalı kod
			{
				showWrongCode();
			}
			else if(rsp==1) // döğru kod
			{
				RecordStoreUtil.saveInt("REGISTER",1);
				splash.setScreen(1, true);
			}
		}
	}	
		
	public final void onConnectionFailed() 
	{
		showConnectionError();
	}
	
	private void showConnectionError()
	{
		form=new Form("Error");
		form.append("Connection problem ! Please check your GPRS connection.");
		
		form.addCommand(retryCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
		AppMidlet.m_Display.setCurrent(form);
	}
	
	private void showWrongCode()
	{
		form=new Form("Error");
		form.append("Wrong code ! Please check your input !");
		
		form.addCommand(backCommand);
		form.setCommandListener(this);
		AppMidlet.m_Display.setCurrent(form);
	}
	
	public final void showCodeEntry()
	{
		form=new Form("Sudoku");
		codeField=new TextField("Activation Code :", null, 50, TextField.ANY);
		form.append(codeField);
		
		form.addCommand(registerCommand);
		form.addCommand(trialCommand);
		form.setCommandListener(this);
		AppMidlet.m_Display.setCurrent(form);

	}

	/**
	 * Commands are matched by identity against the Command fields of this object.
	 */
	public final void commandAction(Command c, Displayable d) 
	{
		handleCommand(c);		
	}
	private void handleCommand(Command c)
	{
		if(c==backCommand)
		{
			showCodeEntry();
			return;
		}
		if(c==retryCommand)
		{
			form=new Form("Register");
			form.append("Connecting to server... Please wait...");
			AppMidlet.m_Display.setCurrent(form);
			sendRequest(pendingQuery);
			return;
		}
		if(c==exitCommand)
		{
			splash.midlet.Cikis();
			return;
		}
		if(c==registerCommand)
		{
			String code=codeField.getString();
			String code1=code.trim();
			String code2=code1.toUpperCase();
			// An input that is empty after trimming shows a two-second alert and keeps the entry
			// form.
			if(code2.equals(""))
			{
				Alert alert=new Alert("Error", "Wrong code ! Please check your input !", null, null);
				alert.setTimeout(2000);
				AppMidlet.m_Display.setCurrent(alert);
				return;
			}				
			form.removeCommand(registerCommand);
			form=new Form("Register");
			form.append("Connecting to server... Please wait...");
			AppMidlet.m_Display.setCurrent(form);
			// Stored so that the retry command resends exactly this query. For example, input "
			// ab12 " becomes "?code=AB12".
			pendingQuery="?code="+code2;
			sendRequest(pendingQuery);	
			return;
		}
		if(c==trialCommand) 
		{
			// Trial opens the main menu without saving REGISTER, so the next start asks for a code
			// again.
			splash.setScreen(1, true);
		}
	}
}
