package unnamed;

import VelnoRix.Web_Cam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Ticker;

public final class WebSender {
    
    private String url = "http://upload.example/functions/saveimage.php";
    public Web_Cam webCam;
    public String toAddress;
    public String message;
    private boolean failed;
    public byte[] imageData;
    
    public WebSender(Web_Cam passWebCam) {
        webCam=passWebCam; //pass parantmidlet in
    }
    
    public final void sendAsync() {
        Thread sendThread = new Thread() {
            public final void run() {
                try {
                    failed=false;
                    send(imageData);
                } catch (Exception exception) {
                    System.out.print(exception.toString());
                }
            }
            
        };
        sendThread.start();
    }
    
    public final void send(byte[] data) {
        try {
            StringBuffer textdata = new StringBuffer();
            //convert stream to Base64
            Random generator=new Random();//getting associated messages to be done by unique number matching
            int idnum=generator.nextInt();
            String encodedData=Base64.encode(data); //base64 convert
            //write to bytes stream
            byte[] databytes=encodedData.getBytes(); //copy of data for sending
            int maxtransferlength=1800; //max transfer length
            int partnum=1; //part number for counting parts
            int transfersize;
            int total=databytes.length/maxtransferlength+1;
            webCam.get_sendbar().setMaxValue(total); //update sending bar
            for(partnum=1;partnum<=total;partnum++){
                webCam.get_sendbar().setValue(partnum); //update sending bar
                transfersize=maxtransferlength;
                int start=((partnum-1)*transfersize); //start point in data departs from the end point of previous transfer
                if(partnum==total) transfersize=databytes.length-start; //go to end of data
                HttpConnection httpConnection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
                httpConnection.setRequestMethod(HttpConnection.POST);
                String form="password="+urlEncode(webCam.configsettings.password)
                +"&message="+urlEncode(message)+"&toaddress="+urlEncode(toAddress)+"&idnum="+idnum
                +"&username="+urlEncode(webCam.configsettings.username)
                +"&partnum="+partnum+"&total="+total+"&imagedata=";
                byte[] formbytes = form.getBytes(); //get simple ASCII
                byte[] partbytes = urlEncode(new String(databytes,start,transfersize)).getBytes(); //this part of the data, form-encoded
                httpConnection.setRequestProperty("User-Agent","Profile/MIDP-2.0 Configuration/CLDC-1.1");
                httpConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                httpConnection.setRequestProperty("Content-Length",Integer.toString(formbytes.length + partbytes.length));
                httpConnection.setRequestProperty("Connection","close");
                DataOutputStream outputstream = httpConnection.openDataOutputStream();
                outputstream.write(formbytes);//write start of data to stream;
                outputstream.write(partbytes);//write data to stream from the postition in file based on part number
                outputstream.close();
                if (httpConnection.getResponseCode() != HttpConnection.HTTP_OK) {
                    System.out.print(httpConnection.getResponseMessage());
                    failed=true;
                    webCam.get_sentfailed().setString("Failed:-"+httpConnection.getResponseMessage());
                } else {
                    int inchar;
                    textdata=new StringBuffer();
                    DataInputStream inputstream = httpConnection.openDataInputStream();
                    while ((inchar = inputstream.read()) != -1) {
                        textdata.append((char)inchar);
                    }
                    inputstream.close();
                    //if any error messages, set failed
                    if(textdata.toString().indexOf("OK")==-1){
                        failed=true;
                        webCam.get_sentfailed().setString("Failed:-"+textdata.toString());
                    }
                }
                httpConnection.close();
            }
        } catch (Exception exception) {
            System.out.print(exception.toString());
            failed=true;
            webCam.get_sending().setTicker(new Ticker(exception.toString()));
        }
        if(failed==false)Display.getDisplay(webCam).setCurrent(webCam.get_sentok(),webCam.get_mainmenu());
        else Display.getDisplay(webCam).setCurrent(webCam.get_sentfailed(),webCam.get_mainmenu());
        
    }
    
    //form-encode a value, so that '&', '=' and '+' in it reach the service as they are
    private static String urlEncode(String value) throws java.io.UnsupportedEncodingException {
        String hex="0123456789ABCDEF";
        StringBuffer encoded=new StringBuffer();
        byte[] bytes=value.getBytes("UTF-8");
        for(int i=0;i<bytes.length;i++){
            int c=bytes[i]&0xff;
            if((c>='a'&&c<='z')||(c>='A'&&c<='Z')||(c>='0'&&c<='9')||c=='.'||c=='-'||c=='_'||c=='*') encoded.append((char)c);
            else encoded.append('%').append(hex.charAt(c>>4)).append(hex.charAt(c&15));
        }
        return encoded.toString();
    }
    
}
