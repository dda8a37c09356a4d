/*
 * Shows the live camera image full screen and, on the fire key, captures a still, hands its bytes
 * to the MIDlet's WebSender and shows it in the message preview form. Camera setup runs on a
 * thread started by the constructor, so videoControl and snapshot are filled in asynchronously and
 * keyPressed relies on that setup having finished. webCam must be set before any key press;
 * Web_Cam.mainCode assigns it. Failures appear as a ticker on this canvas.
 */
package unnamed;

import VelnoRix.Web_Cam;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraCanvas extends Canvas implements Runnable{
    
    public Player player;
    public byte[] snapshot;
    public VideoControl videoControl;
    
    public Thread thread=new Thread(this);
    public Web_Cam webCam;
    
    public CameraCanvas() {
        thread.start();
    }

    public void run(){
         try{
             player = Manager.createPlayer("capture://video");
             player.realize();
             videoControl = (VideoControl)player.getControl("VideoControl");

             // The control renders video straight onto this canvas, which is why paint draws
             // nothing.
             videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO,this);

            videoControl.setDisplayFullScreen(true);
            videoControl.setVisible(true);
            player.start();
           snapshot=videoControl.getSnapshot(null);
        }catch(Exception e){
                    this.setTicker(new Ticker(e.toString()));
                    System.out.print(e.toString());
          }
   }

    public final void paint(Graphics g){

    }

    public final void keyPressed(int keyCode){
         // Game actions map device-specific key codes, so whichever key the device assigns to FIRE
         // triggers a capture.
         int x=getGameAction(keyCode);
        if(x==Canvas.FIRE){
         try{
             if(webCam.encodingstring!=""){
                 snapshot=videoControl.getSnapshot(null);
             }else{
                 snapshot=videoControl.getSnapshot(null);
             }
             webCam.websender.imageData=snapshot;
             //if an image has already been taken, remove and 
             //put in new image
             if(webCam.get_preview().size()==2)webCam.get_preview().delete(1);
             //update preview image
             Image imageobj = Image.createImage(snapshot,0,snapshot.length);
             webCam.get_preview().append(imageobj);  
             Display.getDisplay(webCam).setCurrent(webCam.get_preview());
         }catch(Exception ex){
             this.setTicker(new Ticker(ex.toString()));
             System.out.print(ex.toString());
         }
       }
   }
    
}
