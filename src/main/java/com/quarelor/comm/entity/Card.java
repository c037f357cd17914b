/*
 * Pairs an int op with a card string and turns them into, and back from, a JSONObject with the
 * keys op and card.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡信息
 */
public class Card implements Command.CommandAdapter{

    private int op;
    private String card;

    /**
     * op is always written, 0 if never set; a null card leaves the card key out.
     */
    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();

        try {
            data.put("op", op);
            data.put("card", card);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * A missing key resets op to 0 or card to an empty string rather than keeping the old value.
     */
    @Override
    public void releaseData(JSONObject data) {
        op = data.optInt("op");
        card = data.optString("card");

    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    @Override
    public String toString() {
        return "Card{" +
                "op=" + op +
                ", card='" + card + '\'' +
                '}';
    }
}
