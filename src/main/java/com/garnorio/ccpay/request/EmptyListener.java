/*
 * No-op implementation of every RequestListener callback plus onProgress, so a caller can subclass
 * it and override only what it needs.
 */
package com.garnorio.ccpay.request;

// 实现RequestListener接口，所有接口都已实现，期望子类可以只关注自己想要的方法。 
public class EmptyListener implements RequestListener
{
        @Override
        public void onStart()
        {

        }

        @Override
        public void onSuccess(Object obj)
        {
               
                
        }

        @Override
        public void onFailure(int code, String msg)
        {

        }

        @Override
        public void onFinish()
        {

        }

        public void onProgress(int bytesWritten, int totalSize)
        {
                
        }
}
