package com.lorredor.supei;

import android.app.Activity;

import com.lorredor.supei.model.user.UserDataUtil;
import com.lorredor.supei.view.widget.MyViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The app's start on this machine (Robolectric is its host): README's start command runs this
 * class alone (`mvn test -Dtest=AppStart`); the ordinary test run leaves it out.
 * The stand-in server runs in-process. With -Dstart.user=PHONE:PASSWORD
 * that user is registered on the stand-in (SMS code and all) and saved, as after an earlier login.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (user.contains(":")) {
            String[] phoneAndPassword = user.split(":", 2);
            Accounts.register(phoneAndPassword[0], phoneAndPassword[1]);
            UserDataUtil data = new UserDataUtil(AppDriver.app());
            data.setNavigated();
            data.saveUser(phoneAndPassword[0], phoneAndPassword[1]);
        }
        Activity front = AppDriver.run(AppDriver.launch(), 4000);
        MyViewPager guide = front.findViewById(R.id.image_container);
        if (guide != null && guide.isShown()) {
            System.out.println("First run: the guide shows; going through it as a user does.");
            guide.setCurrentItem(2, false);
            front.findViewById(R.id.jumpMainTv).performClick();
            front = AppDriver.run(front, 1000);
        }
        File png = AppDriver.screenshot(front, "start");
        System.out.println("In front: " + front.getClass().getName());
        System.out.println("It shows:\n" + AppDriver.texts(front));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
