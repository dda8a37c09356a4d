/*
 * Runs the Web_Cam MIDlet under MicroEmulator's headless launcher and checks each menu job from
 * start to finish. start() creates a fresh MIDlet, presses a key on the splash and waits for the
 * main menu. The helpers pick menu entries, send commands straight to commandAction, then poll the
 * Display until the expected screen is current. The system properties camera.image and
 * http.proxyHost/Port apply to the whole JVM, so each test sets the ones it relies on before the
 * MIDlet reads them. The send tests point the HTTP proxy at a local UploadServer, which writes
 * what it receives into a temporary outbox.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import VelnoRix.Web_Cam;
import unnamed.CameraCanvas;

/**
 * The jobs of Web_Cam, each through the MIDlet as MicroEmulator starts it (headless),
 * driven through its commandAction and the canvases' key handlers.
 */
public class Web_CamTest {

    /**
     * Holds the generated pictures and the outbox folders, and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsTheSplashThenTheMainMenu() throws Exception {
        Web_Cam webCam = start();
        List menu = webCam.get_mainmenu();
        // The indices 0, 1 and 2 that select() passes in the other tests are Send, Config and
        // Exit, in the order checked here.
        assertEquals(3, menu.size());
        assertEquals("Send", menu.getString(0));
        assertEquals("Config", menu.getString(1));
        assertEquals("Exit", menu.getString(2));
        assertNotNull(menu.getImage(0));
        assertNotNull(webCam.get_logo());
    }

    @Test
    public void configSavesTheAccountAndLoadsItAtTheNextStart() throws Exception {
        Web_Cam webCam = start();
        select(webCam, 1);
        awaitShown(webCam, webCam.get_config());
        assertEquals("Default", webCam.get_imagesize().getString(0));
        // Back leaves the config form without saving and must lead to the main menu, so
        // configure() can later start again from the menu.
        webCam.commandAction(webCam.get_configBackCommand(), webCam.get_config());
        awaitShown(webCam, webCam.get_mainmenu());

        Alert saved = configure(webCam, "ann", "secret");
        assertEquals("Configuration", saved.getTitle());
        assertEquals(" Saved", saved.getString());

        // Clearing the fields first proves that mainCode refills them from the saved record and
        // not from the values typed earlier.
        webCam.get_username().setString("");
        webCam.get_password().setString("");
        webCam.mainCode();
        assertEquals("ann", webCam.get_username().getString());
        assertEquals("secret", webCam.get_password().getString());
    }

    @Test
    public void fireTakesThePictureAndAgainReplacesIt() throws Exception {
        // The picture path has to be set before the snapshot is taken, because the camera reads
        // this property on each getSnapshot call.
        System.setProperty("camera.image", picture().getPath());
        Web_Cam webCam = start();
        takePicture(webCam);
        assertEquals(2, webCam.get_preview().size());
        assertTrue(webCam.get_preview().get(1) instanceof ImageItem);

        // Going back leads from the preview to the camera window and then to the main menu, the
        // screen from which takePicture starts.
        webCam.commandAction(webCam.get_previewBackCommand(), webCam.get_preview());
        awaitShown(webCam, webCam.get_camwindow());
        webCam.commandAction(webCam.get_cameraBackCommand(), webCam.get_camwindow());
        awaitShown(webCam, webCam.get_mainmenu());
        takePicture(webCam);
        // The size is still 2 after a second picture, so the new image replaces the old one and is
        // not appended.
        assertEquals(2, webCam.get_preview().size());
    }

    @Test
    public void snapshotWithoutACameraPictureShowsTheErrorAsTicker() throws Exception {
        // This file is never created, so the snapshot fails; the test expects the camera window to
        // stay current with the error in its ticker.
        System.setProperty("camera.image", new File(folder.getRoot(), "missing.png").getPath());
        Web_Cam webCam = start();
        select(webCam, 0);
        awaitShown(webCam, webCam.get_camwindow());
        fire(webCam.get_camwindow());
        assertTrue(webCam.get_camwindow().getTicker().getString().contains("MediaException"));
        assertSame(webCam.get_camwindow(), webCam.getDisplay().getCurrent());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Web_Cam webCam = start();
        select(webCam, 2);
        // The test waits until the bridge no longer reports this instance as the current MIDlet.
        await(() -> MIDletBridge.getCurrentMIDlet() != webCam);
    }

    @Test
    public void sendMailsThePictureInPartsThroughTheService() throws Exception {
        File outbox = folder.newFolder("outbox");
        File picture = picture();
        System.setProperty("camera.image", picture.getPath());
        Web_Cam webCam = start();
        Alert status = send(webCam, startServer(outbox), "secret");
        assertEquals("Sent.", status.getString());
        // The bar ends at its maximum with a value above 1, so it moved more than one step before
        // finishing.
        assertTrue(webCam.get_sendbar().getValue() > 1);
        assertEquals(webCam.get_sendbar().getMaxValue(), webCam.get_sendbar().getValue());

        File[] mail = outbox.listFiles();
        // Both files share the idnum name, so sorting puts .img before .txt: mail[0] is the
        // decoded picture and mail[1] is the text.
        Arrays.sort(mail);
        assertEquals(2, mail.length);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(mail[0].toPath()));
        String text = new String(Files.readAllBytes(mail[1].toPath()), "UTF-8");
        // The server splits its form on & and =, so the message arrives whole only if the MIDlet
        // URL-encoded it.
        assertTrue(text, text.contains("bob@example.com") && text.contains("ann") && text.contains("Hello Bob & Ann = 2"));
    }

    @Test
    public void sendFailuresShowTheFailedAlert() throws Exception {
        System.setProperty("camera.image", picture().getPath());
        File outbox = folder.newFolder("outbox");
        Alert status = send(start(), startServer(outbox), "wrong");
        assertEquals("Failed:-Error: wrong user name or password", status.getString());
        assertEquals(0, outbox.list().length);

        // freePort closes its socket before returning, so nothing listens on this port and the
        // connection fails.
        status = send(start(), freePort(), "secret");
        assertTrue(status.getString().startsWith("Message Sending Failed"));
    }

    private static Web_Cam start() throws Exception {
        // The system class loader makes the MIDlet class the same one the test sees, so the cast
        // below works. The record store lives in memory and is gone when the JVM ends.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "VelnoRix.Web_Cam"});
        Web_Cam webCam = (Web_Cam) MIDletBridge.getCurrentMIDlet();
        awaitShown(webCam, webCam.get_splashScreen());
        // A key press moves on from the splash; the test does not check which key is used.
        webCam.get_splashScreen().keyPressed(Canvas.KEY_NUM5);
        awaitShown(webCam, webCam.get_mainmenu());
        return webCam;
    }

    private static void select(Web_Cam webCam, int index) {
        // The selection has to be set before SELECT_COMMAND is sent, because the command itself
        // carries no index.
        webCam.get_mainmenu().setSelectedIndex(index, true);
        webCam.commandAction(List.SELECT_COMMAND, webCam.get_mainmenu());
    }

    private static void fire(CameraCanvas canvas) {
        // keyPressed takes device key codes, so the game action FIRE is mapped to its key code
        // first.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
    }

    private static Alert configure(Web_Cam webCam, String username, String password) throws Exception {
        select(webCam, 1);
        awaitShown(webCam, webCam.get_config());
        webCam.get_username().setString(username);
        webCam.get_password().setString(password);
        webCam.commandAction(webCam.get_save(), webCam.get_config());
        Alert alert = dismissAlert(webCam);
        awaitShown(webCam, webCam.get_mainmenu());
        return alert;
    }

    private static void takePicture(Web_Cam webCam) throws Exception {
        select(webCam, 0);
        awaitShown(webCam, webCam.get_camwindow());
        fire(webCam.get_camwindow());
        awaitShown(webCam, webCam.get_preview());
    }

    /** Config with the given password, a picture, a message and an address, then Send Message. */
    private static Alert send(Web_Cam webCam, int port, String password) throws Exception {
        // These proxy properties have to be set before Send, because they send the MIDlet's HTTP
        // request to the local server on this port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", Integer.toString(port));
        configure(webCam, "ann", password);
        takePicture(webCam);
        webCam.get_message().setString("Hello Bob & Ann = 2");
        webCam.commandAction(webCam.get_sendtoemail(), webCam.get_preview());
        awaitShown(webCam, webCam.get_enteraddress());
        webCam.get_enteraddress().setString("bob@example.com");
        webCam.commandAction(webCam.get_send(), webCam.get_enteraddress());
        Alert alert = dismissAlert(webCam);
        awaitShown(webCam, webCam.get_mainmenu());
        return alert;
    }

    /** Waits for an alert, then dismisses it as its Done key would. */
    private static Alert dismissAlert(Web_Cam webCam) throws Exception {
        await(() -> webCam.getDisplay().getCurrent() instanceof Alert);
        Alert alert = (Alert) webCam.getDisplay().getCurrent();
        // Alert has no public way to start its own dismissal, so its private static listener is
        // read by reflection; if that field is renamed, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = Alert.class.getDeclaredField("defaultListener");
        listener.setAccessible(true);
        ((CommandListener) listener.get(null)).commandAction(Alert.DISMISS_COMMAND, alert);
        return alert;
    }

    private int startServer(File outbox) throws Exception {
        int port = freePort();
        // main returns once the server has started, and the server keeps serving the outbox for
        // the rest of the test. It accepts only ann and secret.
        UploadServer.main(new String[] {Integer.toString(port), outbox.getPath(), "ann", "secret"});
        return port;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port. The socket is closed on return, so the port
        // is free again but is not reserved.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A noisy PNG, large enough to go in several parts. */
    private File picture() throws Exception {
        // Random bytes compress poorly, so the PNG stays close to its 40 × 40 × 3 = 4800 raw bytes
        // and is sent in several parts. Seed 1 gives the same picture on every run.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_3BYTE_BGR);
        new Random(1).nextBytes(((DataBufferByte) image.getRaster().getDataBuffer()).getData());
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void awaitShown(Web_Cam webCam, Displayable displayable) throws InterruptedException {
        await(() -> webCam.getDisplay().getCurrent() == displayable);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is polled every 10 ms for up to 10 s. The final assertTrue checks it
        // again, so a timeout fails the test instead of returning silently.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
