/*
 * Turns paged image and video event results into display rows and hands them to an EventImageView.
 * Each page is merged into the caller's list in place. A header row holding only the day is
 * inserted whenever the day changes, and items are then packed two to a row. A trailing
 * single-item row from the previous page is reopened so the next page can complete it. Separate
 * image and video page indexes stop the same page from being merged twice until reset clears them.
 */
package com.prilalio.cartools.personpage.presenter;

import com.prilalio.cartools.bean.ImgVideoBean;
import com.prilalio.cartools.personpage.bean.CustomBean;
import com.prilalio.cartools.personpage.bean.EventImageBean;
import com.prilalio.cartools.personpage.bean.EventVideoBean;
import com.prilalio.cartools.personpage.bean.EventlistBean;
import com.prilalio.cartools.personpage.bean.ImgListBean;
import com.prilalio.cartools.personpage.model.EventImgModel;
import com.prilalio.cartools.personpage.model.EventImgModelImpl;
import com.prilalio.cartools.personpage.view.EventImageView;

import java.util.ArrayList;
import java.util.List;

public class EventPresenter {
    private EventImageView eventImageView;
    private EventImgModel eventImgModel;
    /**
     * Last page index whose results were merged, with -1 meaning none yet so any pIndex passes the
     * guard. It is set only on success, so a page whose request failed can be requested again.
     */
    private int oldpIndexImage=-1;
    private int oldpIndexVideo=-1;
    public EventPresenter(EventImageView eventImageView) {
        this.eventImageView = eventImageView;
        eventImgModel = new EventImgModelImpl();
    }
    /**
     * Call before reloading from scratch; otherwise a request whose index equals the last merged
     * one is skipped.
     */
    public void reset(){
        oldpIndexImage=-1;
        oldpIndexVideo=-1;
    }
    public void getEventImg(List<CustomBean> oldlist,String imei, int pageSize, final int pIndex, String mKey) {
        // Only an exact repeat of the last merged page is dropped; any other index, lower or
        // higher, still triggers a request.
        if (oldpIndexImage ==pIndex)return;
        eventImgModel.getEventImg(imei, pageSize, pIndex, mKey, new EventImgModel.onEventImgListener() {
            @Override
            public void EventImgGet(EventImageBean eventImageBean) {

                List<ImgListBean> eventlist = eventImageBean.getImgList();
                // templist is the same object as oldlist, so rows are added to and removed from
                // the caller's list directly, and that same list is what onImageGet receives.
                List<CustomBean> templist=oldlist;

                List<ImgVideoBean> imgBean=new ArrayList<>();
                String createTime;
                if(oldlist.size()!=0){
                    // A trailing single-item row is reopened so new items can fill it
                    List<ImgVideoBean> imgVideoBeanList=oldlist.get(oldlist.size()-1).getImgBean();
                    // The day of the last row's first item seeds createTime, so a next item on the
                    // same day continues without a new header; with an empty list the seed is "0",
                    // so the first item whose day differs gets a header.
                    createTime=imgVideoBeanList.get(0).getDay();
                    if(imgVideoBeanList.size()==1){
                        imgBean.add(imgVideoBeanList.get(0));
                        templist.remove(templist.size()-1);
                    }
                }else{
                    createTime="0";
                }

                for (ImgListBean listBean : eventlist) {
                    // The creation time is split on spaces: time[0] is the day and time[1] the
                    // time of day, so a value without a space makes time[1] throw.
                    String[] time = listBean.getCreateTime().split(" ");
                    if (time[0].equals(createTime)) {
                        // Worked example from an empty list with items (A,10), (A,11), (A,12),
                        // (B,9): A differs from "0", giving header A and pending [A10]; A11 closes
                        // row [A10, A11]; A12 starts pending [A12]; B9 flushes [A12], adds header
                        // B and pending [B9]; the final flush adds [B9].
                        if(imgBean.size()==0){
                            imgBean.add(new ImgVideoBean(listBean.getKeyImageUrl(), time[1],time[0]));
                        }else{
                            imgBean.add(new ImgVideoBean(listBean.getKeyImageUrl(), time[1],time[0]));
                            templist.add(new CustomBean(imgBean));
                            imgBean=new ArrayList<>();
                        }
                        createTime=time[0];

                    } else {
                        // A day change first flushes a half-filled row, then adds a header row
                        // with a null URL and the day in both fields, then starts the new day's
                        // pending row with the current item.
                        if(imgBean.size()!=0) {
                            templist.add(new CustomBean(imgBean));
                            imgBean=new ArrayList<>();
                        }
                        imgBean.add(new ImgVideoBean(null,time[0],time[0]));
                        templist.add(new CustomBean(imgBean));
                        imgBean=new ArrayList<>();
                        imgBean.add(new ImgVideoBean(listBean.getKeyImageUrl(), time[1],time[0]));
                        createTime=time[0];
                    }

                }
                // A leftover single item becomes its own row, which the next page will reopen.
                if(imgBean.size()!=0){
                    templist.add(new CustomBean(imgBean));
                }

                oldpIndexImage =pIndex;
                // The page index and total passed on come from the response, not from the request
                // arguments.
                eventImageView.onImageGet(templist,eventImageBean.getPIndex(),eventImageBean.getTotal());
            }

            @Override
            public void EventImgFailed(String msg) {
                eventImageView.onImageFailed(msg);
            }
        });
    }

    public void getEventVideo(List<CustomBean> oldlist,String imei, String effect, int pageSize, final int pIndex, String mKey) {
        if (oldpIndexVideo ==pIndex)return;
        // Same grouping as getEventImg, but each item also carries the video URL, full event time,
        // pos and event type; 103 is handed to the model unchanged.
        eventImgModel.getEventVideo(imei, effect, pageSize, pIndex, 103,mKey,new EventImgModel.onEventVideoListener() {
            @Override
            public void EventVideoGet(EventVideoBean eventVideoBean) {
                List<EventlistBean> eventlist = eventVideoBean.getResult().getEventlist();
                List<CustomBean> templist=oldlist;
                List<ImgVideoBean> imgBean=new ArrayList<>();
                String createTime;
                if(oldlist.size()!=0){
                    // A trailing single-item row is reopened so new items can fill it
                    List<ImgVideoBean> imgVideoBeanList=oldlist.get(oldlist.size()-1).getImgBean();
                    createTime=imgVideoBeanList.get(0).getDay();
                    if(imgVideoBeanList.size()==1){
                        imgBean.add(imgVideoBeanList.get(0));
                        templist.remove(templist.size()-1);
                    }
                }else{
                    createTime="0";
                }
                for (EventlistBean listBean : eventlist) {
                    String[] time = listBean.getEvent_time().split(" ");
                    if (time[0].equals(createTime)) {
                        if(imgBean.size()==0){
                            imgBean.add(new ImgVideoBean(listBean.getKey_thum_url(), time[1],time[0],listBean.getKey_video_url(),listBean.getEvent_time(),listBean.getPos(),listBean.getEvent_type()));
                        }else{
                            imgBean.add(new ImgVideoBean(listBean.getKey_thum_url(), time[1],time[0],listBean.getKey_video_url(),listBean.getEvent_time(),listBean.getPos(),listBean.getEvent_type()));
                            templist.add(new CustomBean(imgBean));
                            imgBean=new ArrayList<>();
                        }
                        createTime=time[0];

                    } else {
                        if(imgBean.size()!=0) {
                            templist.add(new CustomBean(imgBean));
                            imgBean=new ArrayList<>();
                        }
                        imgBean.add(new ImgVideoBean(null,time[0],time[0]));
                        templist.add(new CustomBean(imgBean));
                        imgBean=new ArrayList<>();
                        imgBean.add(new ImgVideoBean(listBean.getKey_thum_url(), time[1],time[0],listBean.getKey_video_url(),listBean.getEvent_time(),listBean.getPos(),listBean.getEvent_type()));
                        createTime=time[0];
                    }

                }
                if(imgBean.size()!=0){
                    templist.add(new CustomBean(imgBean));
                }
                oldpIndexVideo =pIndex;
                // The view receives offset and count from the response result, where images get
                // page index and total.
                eventImageView.onVideoGet(templist,eventVideoBean.getResult().getOffset(),eventVideoBean.getResult().getCount());
            }

            @Override
            public void EventVideoFailed(String msg) {
                eventImageView.onVideoFailed(msg);
            }
        });
    }
}
