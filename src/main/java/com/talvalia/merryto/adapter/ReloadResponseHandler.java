package com.talvalia.merryto.adapter;

import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * Callback for the reload request. On either outcome it shows the server msg and reloads the list.
 */
class ReloadResponseHandler extends com.a.a.c.a.d<String>{

	final GrabConfirmListener owner;
	
	/**
	 * 请求回调.
	 * @param grabConfirmListener 监听器实例.
	 */
	ReloadResponseHandler(GrabConfirmListener grabConfirmListener) {
		this.owner = grabConfirmListener;
	}

	@Override
	public void a(com.a.a.b.b exception, String message) {
		try {
			// Any request failure is shown as a timeout. Errors while showing the toast are
			// ignored.
			ToastUtils.showToast(owner.owner.owner.context, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void a(com.a.a.c.h<String> responseInfo) {
		try {
			Map<String, Object> data = BaseResponseParser.parseBaseResponse(responseInfo.a);
			Object s = data.get("success");
			Object m = data.get("msg");
			// Nothing happens unless success and msg are both present and non-empty. A non-Boolean
			// success throws and is swallowed.
			if (s != null && !"".equals(s) && m != null && !"".equals(m)) {
				boolean success = (Boolean) s;
				String msg = m.toString();
				if (success) {
					// 更新列表.
					ToastUtils.showToast(owner.owner.owner.context, msg);
					owner.owner.owner.reloadList();
				} else {
					ToastUtils.showToast(owner.owner.owner.context, msg);
					owner.owner.owner.reloadList();
				}
			}
		} catch (Exception e) {
		}
	}

}
