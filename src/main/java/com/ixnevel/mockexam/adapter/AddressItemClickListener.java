/*
 * Click handler for one city button in the address list. create binds the adapter, the city entity
 * and the button view when the row is bound. Each click hands all three to
 * MockExamAddressAdapter.onAreaItemClick, which moves the single selection to that city.
 */
package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

final class AddressItemClickListener implements View.OnClickListener {
    private final MockExamAddressAdapter adapter;
    private final MockExamAreaEntity entity;
    private final View view;

    private AddressItemClickListener(MockExamAddressAdapter adapter,
                                     MockExamAreaEntity entity, View view) {
        this.adapter = adapter;
        this.entity = entity;
        this.view = view;
    }

    public static View.OnClickListener create(MockExamAddressAdapter adapter, MockExamAreaEntity entity, View view) {
        return new AddressItemClickListener(adapter, entity, view);
    }

    @Override
    public void onClick(View v) {
        MockExamAddressAdapter.onAreaItemClick(adapter, entity, view);
    }
}
