/*
 * Copies the "messageId" int extra from the launching intent into the CommentDetailActivity passed
 * as target, and keeps the field's current value when the extra is absent; it also looks up a
 * SerializationService through ARouter.
 */
package com.lorredor.supei.view.activity.xyq;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CommentDetailActivity substitute = (CommentDetailActivity) target;
        substitute.messageId = substitute.getIntent().getIntExtra("messageId", substitute.messageId);
    }
}
