// Stand-in for FileDownloader's init parameters (obfuscated services.d): the connection creator to use.
package com.liulishuo.filedownloader.services;

import com.liulishuo.filedownloader.a.b_2;

public class d_2 {

    public static class a_2 {
        public b_2.b_3 connectionCreator;

        public a_2 a(b_2.b_3 creator) {
            connectionCreator = creator;
            return this;
        }
    }
}
