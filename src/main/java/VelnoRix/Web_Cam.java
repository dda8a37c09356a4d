package VelnoRix;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.CameraCanvas;
import unnamed.SettingsStore;
import unnamed.SplashScreen;
import unnamed.WebSender;

public class Web_Cam extends MIDlet implements CommandListener {
    
    private Command exitCommand;
    private SplashScreen splashScreen;
    private List mainMenu;
    private Command cameraBackCommand;
    private Form configForm;
    private TextField usernameField;
    private TextField passwordField;
    private Command configBackCommand;
    private Form previewForm;
    private TextField messageField;
    private Command saveCommand;
    private Command sendPicCommand;
    private Command sendToEmailCommand;
    private Form sendingForm;
    private Gauge sendBar;
    private Spacer sendSpacer;
    private TextBox addressBox;
    private Command sendCommand;
    private Alert sentOkAlert;
    private Alert sentFailedAlert;
    private Command addressBackCommand;
    private Command previewBackCommand;
    private ChoiceGroup imageSizeChoice;
    private Spacer configSpacer;
    private Alert savedAlert;
    private Command screenCommand;
    private Command viewMessageCommand;
    private Image bulletImage;
    private Image logoImage;
    private Image savedIcon;
    private CameraCanvas cameraCanvas;
    
    /**
     * Handles the commands invoked on the application's displayables.
     * @param command the Command that ws invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == mainMenu) {
            if (command == List.SELECT_COMMAND) {
                switch (get_mainmenu().getSelectedIndex()) {
                    case 0: {
                        getDisplay().setCurrent(get_camwindow());
                        break;
                    }
                    case 1: {
                        getDisplay().setCurrent(get_config());
                        break;
                    }
                    case 2: {
                        exitMIDlet();
                        break;
                    }
                }
            }
        } else if (displayable == configForm) {
            if (command == configBackCommand) {
                getDisplay().setCurrent(get_mainmenu());
            } else if (command == saveCommand) {
                configsettings.username=get_username().getString();
                configsettings.password=get_password().getString();
                configsettings.imageSize=get_imagesize().getSelectedIndex();
                configsettings.save();
                if(configsettings.imageSize==0) encodingstring="encoding=JPEG&width=120&height=160"; //send small size image
                getDisplay().setCurrent(get_saved(), get_mainmenu());
            }
        } else if (displayable == previewForm) {
            if (command == sendToEmailCommand) {
                websender.message=get_message().getString(); //set message string for sending
                getDisplay().setCurrent(get_enteraddress());
            } else if (command == previewBackCommand) {
                getDisplay().setCurrent(get_camwindow());
            }
        } else if (displayable == addressBox) {
            if (command == sendCommand) {
                websender.toAddress=get_enteraddress().getString(); //set to address here
                getDisplay().setCurrent(get_sending());
                getDisplay().callSerially(new Runnable() {
                    public void run() {
                        websender.sendAsync(); //run sending routine once the sending form shows
                    }
                });
            } else if (command == addressBackCommand) {
                getDisplay().setCurrent(get_preview());
            }
        } else if (displayable == cameraCanvas) {
            if (command == cameraBackCommand) {
                getDisplay().setCurrent(get_mainmenu());
            }
        }
    }

    
    /**
     * Returns a display instance.
     * @return the display instance.
     */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Returns an initiliazed instance of exitCommand component.
     * @return the initialized component instance
     */
    public Command get_exitCommand() {
        if (exitCommand == null) {
            exitCommand = new Command ("Exit", Command.EXIT, 1);
        }
        return exitCommand;
    }

    /**
     * Returns an initiliazed instance of splashScreen component.
     * @return the initialized component instance
     */
    public SplashScreen get_splashScreen() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen(getDisplay());
            splashScreen.setTitle("My Mobile Photos");
            splashScreen.setText("");
            splashScreen.setLogo(get_logo());
            splashScreen.nextDisplayable=get_mainmenu();
        }
        return splashScreen;
    }

    /**
     * Returns an initiliazed instance of mainMenu component.
     * @return the initialized component instance
     */
    public List get_mainmenu() {
        if (mainMenu == null) {
            mainMenu = new List("Main Menu\r\n", Choice.IMPLICIT);
            mainMenu.append("Send", get_bullet());
            mainMenu.append("Config", get_bullet());
            mainMenu.append("Exit", get_bullet());
            mainMenu.setCommandListener(this);
            mainMenu.setSelectedFlags(new boolean[] { false, false, false });
        }
        return mainMenu;
    }

    /**
     * Returns an initiliazed instance of cameraBackCommand component.
     * @return the initialized component instance
     */
    public Command get_cameraBackCommand() {
        if (cameraBackCommand == null) {
            cameraBackCommand = new Command("Back", Command.BACK, 1);
        }
        return cameraBackCommand;
    }

    /**
     * Returns an initiliazed instance of configForm component.
     * @return the initialized component instance
     */
    public Form get_config() {
        if (configForm == null) {
            configForm = new Form("Config", new Item[] { get_username(), get_password(), get_configSpacer(), get_imagesize() });
            configForm.addCommand(get_configBackCommand());
            configForm.addCommand(get_save());
            configForm.setCommandListener(this);
        }
        return configForm;
    }

    /**
     * Returns an initiliazed instance of usernameField component.
     * @return the initialized component instance
     */
    public TextField get_username() {
        if (usernameField == null) {
            usernameField = new TextField("User Name\n", null, 120, TextField.ANY);
        }
        return usernameField;
    }

    /**
     * Returns an initiliazed instance of passwordField component.
     * @return the initialized component instance
     */
    public TextField get_password() {
        if (passwordField == null) {
            passwordField = new TextField("Password\n", null, 120, TextField.ANY);
        }
        return passwordField;
    }

    /**
     * Returns an initiliazed instance of configBackCommand component.
     * @return the initialized component instance
     */
    public Command get_configBackCommand() {
        if (configBackCommand == null) {
            configBackCommand = new Command("Back", Command.BACK, 1);
        }
        return configBackCommand;
    }

    /**
     * Returns an initiliazed instance of previewForm component.
     * @return the initialized component instance
     */
    public Form get_preview() {
        if (previewForm == null) {
            previewForm = new Form("Message Preview", new Item[] { get_message() });
            previewForm.addCommand(get_sendtoemail());
            previewForm.addCommand(get_previewBackCommand());
            previewForm.setCommandListener(this);
        }
        return previewForm;
    }

    /**
     * Returns an initiliazed instance of messageField component.
     * @return the initialized component instance
     */
    public TextField get_message() {
        if (messageField == null) {
            messageField = new TextField("Message\n", null, 120, TextField.ANY);
        }
        return messageField;
    }

    /**
     * Returns an initiliazed instance of saveCommand component.
     * @return the initialized component instance
     */
    public Command get_save() {
        if (saveCommand == null) {
            saveCommand = new Command("Save", Command.OK, 1);
        }
        return saveCommand;
    }

    /**
     * Returns an initiliazed instance of sendPicCommand component.
     * @return the initialized component instance
     */
    public Command get_sendpicmessage() {
        if (sendPicCommand == null) {
            sendPicCommand = new Command("To Mobile", Command.SCREEN, 3);
        }
        return sendPicCommand;
    }

    /**
     * Returns an initiliazed instance of sendToEmailCommand component.
     * @return the initialized component instance
     */
    public Command get_sendtoemail() {
        if (sendToEmailCommand == null) {
            sendToEmailCommand = new Command("Email", Command.SCREEN, 1);
        }
        return sendToEmailCommand;
    }

    /**
     * Returns an initiliazed instance of sendingForm component.
     * @return the initialized component instance
     */
    public Form get_sending() {
        if (sendingForm == null) {
            sendingForm = new Form("Sending In Progress", new Item[] { get_sendSpacer(), get_sendbar() });
        }
        return sendingForm;
    }

    /**
     * Returns an initiliazed instance of sendBar component.
     * @return the initialized component instance
     */
    public Gauge get_sendbar() {
        if (sendBar == null) {
            sendBar = new Gauge("Completed", false, 100, 0);
        }
        return sendBar;
    }

    /**
     * Returns an initiliazed instance of sendSpacer component.
     * @return the initialized component instance
     */
    public Spacer get_sendSpacer() {
        if (sendSpacer == null) {
            sendSpacer = new Spacer(1000, 1);
        }
        return sendSpacer;
    }

    /**
     * Returns an initiliazed instance of addressBox component.
     * @return the initialized component instance
     */
    public TextBox get_enteraddress() {
        if (addressBox == null) {
            addressBox = new TextBox("Enter Address", "", 120, TextField.NON_PREDICTIVE);
            addressBox.addCommand(get_send());
            addressBox.addCommand(get_addressBackCommand());
            addressBox.setCommandListener(this);
        }
        return addressBox;
    }

    /**
     * Returns an initiliazed instance of sendCommand component.
     * @return the initialized component instance
     */
    public Command get_send() {
        if (sendCommand == null) {
            sendCommand = new Command("Send Message", Command.OK, 1);
        }
        return sendCommand;
    }

    /**
     * Returns an initiliazed instance of sentOkAlert component.
     * @return the initialized component instance
     */
    public Alert get_sentok() {
        if (sentOkAlert == null) {
            sentOkAlert = new Alert("Message Status", "Sent.", null, AlertType.INFO);
            sentOkAlert.setTimeout(Alert.FOREVER);
        }
        return sentOkAlert;
    }

    /**
     * Returns an initiliazed instance of sentFailedAlert component.
     * @return the initialized component instance
     */
    public Alert get_sentfailed() {
        if (sentFailedAlert == null) {
            sentFailedAlert = new Alert("Message Status", "Message Sending Failed\n", null, AlertType.ERROR);
            sentFailedAlert.setTimeout(Alert.FOREVER);
        }
        return sentFailedAlert;
    }

    /**
     * Returns an initiliazed instance of addressBackCommand component.
     * @return the initialized component instance
     */
    public Command get_addressBackCommand() {
        if (addressBackCommand == null) {
            addressBackCommand = new Command("Back", Command.BACK, 1);
        }
        return addressBackCommand;
    }

    /**
     * Returns an initiliazed instance of previewBackCommand component.
     * @return the initialized component instance
     */
    public Command get_previewBackCommand() {
        if (previewBackCommand == null) {
            previewBackCommand = new Command("Back", Command.BACK, 4);
        }
        return previewBackCommand;
    }

    /**
     * Returns an initiliazed instance of imageSizeChoice component.
     * @return the initialized component instance
     */
    public ChoiceGroup get_imagesize() {
        if (imageSizeChoice == null) {
            imageSizeChoice = new ChoiceGroup("Image Size", Choice.EXCLUSIVE);
            imageSizeChoice.append("Default", null);
            imageSizeChoice.setSelectedFlags(new boolean[] { false });
        }
        return imageSizeChoice;
    }

    /**
     * Returns an initiliazed instance of configSpacer component.
     * @return the initialized component instance
     */
    public Spacer get_configSpacer() {
        if (configSpacer == null) {
            configSpacer = new Spacer(1000, 1);
        }
        return configSpacer;
    }

    /**
     * Returns an initiliazed instance of savedAlert component.
     * @return the initialized component instance
     */
    public Alert get_saved() {
        if (savedAlert == null) {
            savedAlert = new Alert("Configuration", " Saved", null, AlertType.INFO);
            savedAlert.setTimeout(Alert.FOREVER);
        }
        return savedAlert;
    }

    /**
     * Returns an initiliazed instance of screenCommand component.
     * @return the initialized component instance
     */
    public Command get_screenCommand() {
        if (screenCommand == null) {
            screenCommand = new Command("Screen", Command.SCREEN, 1);
        }
        return screenCommand;
    }

    /**
     * Returns an initiliazed instance of viewMessageCommand component.
     * @return the initialized component instance
     */
    public Command get_viewMessageCommand() {
        if (viewMessageCommand == null) {
            viewMessageCommand = new Command("View Message", Command.OK, 1);
        }
        return viewMessageCommand;
    }

    /**
     * Returns an initiliazed instance of bulletImage component.
     * @return the initialized component instance
     */
    public Image get_bullet() {
        if (bulletImage == null) {
            try {
                bulletImage = Image.createImage("/VelnoRix/images/bullet.png");
            } catch (IOException e) {
            }
        }
        return bulletImage;
    }

    /**
     * Returns an initiliazed instance of logoImage component.
     * @return the initialized component instance
     */
    public Image get_logo() {
        if (logoImage == null) {
            try {
                logoImage = Image.createImage("/VelnoRix/images/logo.png");
            } catch (IOException e) {
            }
        }
        return logoImage;
    }

    /**
     * Returns an initiliazed instance of savedIcon component.
     * @return the initialized component instance
     */
    public Image get_savedicon() {
        if (savedIcon == null) {
            try {
                savedIcon = Image.createImage("/VelnoRix/images/saved.png");
            } catch (IOException e) {
            }
        }
        return savedIcon;
    }

    /**
     * Returns an initiliazed instance of cameraCanvas component.
     * @return the initialized component instance
     */
    public CameraCanvas get_camwindow() {
        if (cameraCanvas == null) {
            cameraCanvas = new CameraCanvas();
            cameraCanvas.addCommand(get_cameraBackCommand());
            cameraCanvas.setCommandListener(this);
        }
        return cameraCanvas;
    }
    
    public WebSender websender;
    public SettingsStore configsettings;
    public String encodingstring;
    
    public void startApp() {
        if(websender!=null) return; //resumed after pauseApp: keep the current screen and settings
        showSplash();
        mainCode();
    }
    
    public void pauseApp() {
    }
    
    public void mainCode() {
        get_camwindow().webCam=this;
        websender=new WebSender(this);
        configsettings=new SettingsStore();
        configsettings.load();
        get_username().setString(configsettings.username);
        get_password().setString(configsettings.password);
        get_imagesize().setSelectedIndex(configsettings.imageSize, true);
        if(configsettings.imageSize==0)encodingstring="encoding=JPEG&width=120&height=160";
        else if(configsettings.imageSize==1)encodingstring="encoding=JPEG&width=480&height=640";
        else encodingstring=null;
    }
    
    private void showSplash() {
        getDisplay().setCurrent(get_splashScreen());
    }
    
    public void destroyApp(boolean unconditional) {
    }
}
